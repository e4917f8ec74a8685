package custom.widgets.imagePreview.cache.memory;

import android.graphics.Bitmap;

/**
 * 预览图片内存缓存
 *
 */
public interface IImageMemoryCache extends IMemoryCache<String, Bitmap> {
}
