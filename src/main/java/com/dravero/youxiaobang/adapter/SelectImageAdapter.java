/*
 * Fills a four-column grid of square thumbnails loaded with Glide, where position 0 always shows
 * an upload icon instead of its item.
 */
package com.dravero.youxiaobang.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;

import java.util.List;

public class SelectImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectImageAdapter(@Nullable List<String> data) {
        super(R.layout.select_image_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.select_image_item_iv);
        helper.addOnClickListener(R.id.select_image_item_iv);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Computes a width of (screen width − 75dp) / 4 and makes the view square. Example: a
        // 1080px screen at density 3 gives 75dp = 225px, so (1080 − 225) / 4 = 213px after integer
        // division.
        params.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(75)) / 4;
        params.height = params.width;
        imageView.setLayoutParams(params);
        // An item equal to "sick" picks the sick-result upload icon at position 0, and any other
        // item picks the generic icon. At every other position the item string itself is loaded as
        // the image source.
        if (item.equals("sick")){
            if (helper.getAdapterPosition()==0){
                Glide.with(mContext).load(R.drawable.ic_upload_sick_result).into(imageView);
            }else {
                Glide.with(mContext).load(item).into(imageView);
            }
        }else {
            if (helper.getAdapterPosition()==0){
                Glide.with(mContext).load(R.drawable.ic_upload_pic).into(imageView);
            }else {
                Glide.with(mContext).load(item).into(imageView);
            }
        }
    }
}
