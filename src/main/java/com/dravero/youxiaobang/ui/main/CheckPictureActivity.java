/*
 * Shows one image that Glide loads from a path relative to the server. Callers use start, which
 * puts the path in the "url" extra. initView reads that extra and appends it to the server base
 * address.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

public class CheckPictureActivity
        extends BaseActivity
{
    private ImageView imageView;
    private String url = "";

    @Override
    public int getLayoutID()
    {
        return R.layout.activity_check_picture;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState)
    {
        imageView = (ImageView) findViewById(R.id.image_view);

        url = getIntent().getStringExtra("url");

        Glide.with(mActivity)
                .load(url == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(url))
                .into(imageView);
    }

    public static void start(Context context,String url)
    {
        Intent intent = new Intent(context, CheckPictureActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

}
