/*
 * Binds each teacher certificate to a row showing its name and a thumbnail of its first image,
 * loaded with Glide, and registers the row view for child clicks.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherAwardBean;

import java.util.List;

public class TeacherZhengShuAdapter extends BaseQuickAdapter<TeacherAwardBean, BaseViewHolder> {


    public TeacherZhengShuAdapter(@Nullable List<TeacherAwardBean> data) {
        super(R.layout.student_award_item_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherAwardBean item) {

        helper.setText(R.id.item_title_tv, item.getCertificateName())
                .addOnClickListener(R.id.item_view);

        // Image paths are relative, so the first one is appended to the server's base URL, and a
        // null path loads null. With no images an empty string is loaded, so the recycled
        // ImageView still gets a new request instead of being left alone.
        if (item.getTeacherImgList() != null && item.getTeacherImgList().size() > 0) {
            String img = item.getTeacherImgList().get(0).getImgUrl();
            Glide.with(mContext).
                    load(img == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(img))
                    .into((ImageView) helper.getView(R.id.item_image_view));
        } else {
            Glide.with(mContext)
                    .load("").into((ImageView) helper.getView(R.id.item_image_view));
        }

    }
}
