/*
 * Shows each award as a title and an image, and forwards taps on the item view to the host as
 * child clicks.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentAwardBean;

import java.util.List;

public class StudentAwardAdapter extends BaseQuickAdapter<StudentAwardBean, BaseViewHolder> {
    public StudentAwardAdapter(@Nullable List<StudentAwardBean> data) {
        super(R.layout.student_award_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentAwardBean item) {
        // The title is set and the click is registered in one chained call, because setText
        // returns the same holder.
        helper.setText(R.id.item_title_tv, item.getTitle()).addOnClickListener(R.id.item_view);
        // The image path is appended to the server base URL. A null getImg() loads nothing.
        Glide.with(mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into((ImageView) helper.getView(R.id.item_image_view));
    }
}
