/*
 * Shows selected local images through the parent thumbnail adapter, with its own item layout,
 * loading each non-empty path as a file; an empty entry shows the upload icon instead.
 */
package com.dravero.youxiaobang.ui.main.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.teacher.adapter.HorizontalImgAdapter;

import custom.base.utils.TxtUtil;

import java.io.File;
import java.util.List;

/**
 * 选中的本地图片，空路径的条目（列表最后一个）显示为添加按钮
 */
public class SelectImgTalkTaskAdapter extends HorizontalImgAdapter {

    public SelectImgTalkTaskAdapter(List<String> list) {
        super(list);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.select_img_talk_task_item_layout;
    }

    @Override
    protected void loadImg(ImageView ivImg, String item) {
        if (TxtUtil.isEmpty(item)) {
            // Clears any earlier Glide request on this recycled view so a late file load cannot
            // overwrite the upload icon.
            Glide.with(ivImg.getContext()).clear(ivImg);
            ivImg.setImageResource(R.drawable.ic_upload_pic);
        } else {
            // Local paths are wrapped in File, so they are never prefixed with the server base as
            // the parent adapter would do.
            Glide.with(ivImg.getContext()).load(new File(item)).into(ivImg);
        }
    }
}
