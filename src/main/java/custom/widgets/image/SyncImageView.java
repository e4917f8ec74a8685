/*
 * ImageView that loads its images through Glide off the main thread.
 */
package custom.widgets.image;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 异步加载图片的 ImageView
 */
public class SyncImageView extends AppCompatImageView {

    public SyncImageView(Context context) {
        super(context);
    }

    public SyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载 uri（"file://…" 或 "http://…"），加载中和失败时显示 placeholder（图片或颜色资源）
     */
    public void displayImage(String uri, int placeholder) {
        // Glide ties the request to this view's context, shows placeholder while loading and again
        // on failure, and centre-crops the result; a new call on the same view replaces the
        // earlier request.
        Glide.with(getContext())
                .load(uri)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).centerCrop())
                .into(this);
    }
}
