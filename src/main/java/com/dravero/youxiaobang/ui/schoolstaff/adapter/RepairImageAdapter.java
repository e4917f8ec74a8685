/*
 * Shows image paths as thumbnails, loading each with Glide from the server base address followed
 * by the relative path. The image view is registered for child clicks so the host can react to
 * taps.
 */
package com.dravero.youxiaobang.ui.schoolstaff.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;

import java.util.List;

public class RepairImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public RepairImageAdapter(@Nullable List<String> data) {
        super(R.layout.repair_image_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = (ImageView) helper.getView(R.id.select_image_item_iv);
        helper.addOnClickListener(R.id.select_image_item_iv);
        // A null item passes null to Glide instead of concatenating it into the address.
        Glide.with(mContext).load(item == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item)).into(imageView);
    }
}
