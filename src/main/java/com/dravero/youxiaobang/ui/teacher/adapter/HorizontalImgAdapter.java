/*
 * Binds a list of image strings to thumbnail rows: each holder is inflated from getItemLayoutId
 * and calls loadImg when bound, so subclasses change only those two hooks.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.common.BaseConfig;

import custom.frame.ui.adapter.BaseRecyclerAdapter;
import custom.frame.ui.adapter.BaseViewHolder;

import java.util.List;

/**
 * 一排作业图片的缩略图。带 scheme 的地址原样加载，其余视为服务器上的相对路径，前面加 BASE_URL。
 * 子类可换条目布局（其中图片的 id 为 horizontal_img_item_iv）和加载方式
 */
public class HorizontalImgAdapter extends BaseRecyclerAdapter<String> {

    public HorizontalImgAdapter(List<String> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates against the parent without attaching, leaving that to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return new ImgHolder(view);
    }

    protected int getItemLayoutId() {
        return R.layout.horizontal_img_item_layout;
    }

    protected void loadImg(ImageView ivImg, String item) {
        String url = item;
        // A string containing :// loads as is; any other has one leading slash dropped and
        // BASE_URL put in front, so /upload/a.jpg and upload/a.jpg give the same URL. Null is
        // passed through to Glide.
        if (item != null && !item.contains("://")) {
            url = BaseConfig.BASE_URL + (item.startsWith("/") ? item.substring(1) : item);
        }
        Glide.with(ivImg.getContext()).load(url).into(ivImg);
    }

    /**
     * Holder whose showView goes through the adapter's loadImg, so a subclass override applies to
     * every bound row.
     */
    public class ImgHolder extends BaseViewHolder<String> {
        ImageView ivImg;

        public ImgHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.horizontal_img_item_iv);
        }

        @Override
        public void showView(int position, String item) {
            loadImg(ivImg, item);
        }
    }
}
