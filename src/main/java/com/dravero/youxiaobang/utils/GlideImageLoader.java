/*
 * Hands each banner image to Glide unchanged, so Glide's own model handling decides how a URL
 * string or a resource id is loaded.
 */
package com.dravero.youxiaobang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载：path 为完整的图片地址或图片资源 id（Integer），原样交给 Glide
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
