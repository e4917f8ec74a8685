/*
 * Banner image loader that fetches images through Glide; its String overload prefixes the server
 * base path to the given path.
 */
package com.dravero.youxiaobang.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoaderWithUrl extends ImageLoader {
    @Override
    public void displayImage(Context context , Object path , ImageView imageView) {

    }

    public void displayImage(Context context , String path , ImageView imageView) {
        Glide.with(context).load("http://203.0.113.10:8080/mobileServer/".concat(path)).into(imageView);
    }
}
