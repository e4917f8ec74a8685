/*
 * Singleton front end for Glide. initImageLoader stores the application context, and each display
 * call uses it, falling back to the ImageView's own context until it is set. Both display methods
 * load a URL directly into the view, each with different RequestOptions.
 */
package custom.base.utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 */
public class ImageLoadUtil {
    private static ImageLoadUtil instance = null;
    private Context context;

    public static ImageLoadUtil getInstance() {
        synchronized (ImageLoadUtil.class) {
            if (instance == null) {
                instance = new ImageLoadUtil();
            }
            return instance;
        }
    }

    /**
     * 保存加载图片使用的 application context
     */
    public void initImageLoader(Context context) {
        // Holding the application context means the singleton never keeps a reference to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    private Context contextOf(ImageView imageView) {
        // With the application context, Glide ties requests to the app's lifetime rather than to a
        // screen, so they are not paused or cleared when an Activity stops.
        return context != null ? context : imageView.getContext();
    }

    /**
     * 显示头像
     */
    public void displayPortraitImage(String url, ImageView imageView) {
        // dontAnimate turns off Glide's crossfade, so the portrait appears at once; no placeholder
        // is set.
        Glide.with(contextOf(imageView)).load(url).apply(new RequestOptions().dontAnimate()).into(imageView);
    }

    /**
     * 显示图片，加载中和失败时显示 placeholder
     */
    public void displayImage(String url, ImageView imageView, @DrawableRes int placeholder) {
        // The same drawable is shown while loading and on failure.
        Glide.with(contextOf(imageView)).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
