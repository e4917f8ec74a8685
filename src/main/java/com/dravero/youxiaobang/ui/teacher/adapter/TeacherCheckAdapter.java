/*
 * Binds each TeacherCheckBean to a pending teacher-approval row with name, mobile number, ID
 * number, two buttons and up to three ID images. Each image's type picks the slot it fills. All
 * slots are emptied first, so a recycled row shows no stale picture. Taps on the buttons and
 * images reach the host through BaseQuickAdapter's child-click listener.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherCheckBean;

import java.util.List;

/**
 * 教师审批
 */
public class TeacherCheckAdapter extends BaseQuickAdapter<TeacherCheckBean, BaseViewHolder> {

    public TeacherCheckAdapter(@Nullable List<TeacherCheckBean> data) {
        super(R.layout.teacher_check_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherCheckBean item) {

        helper
                .setText(R.id.name_tv, item.getName())
        .setText(R.id.phone_tv, item.getMobileTel())
                .setText(R.id.id_number_tv, item.getIdNumber())
                .addOnClickListener(R.id.button1)
                .addOnClickListener(R.id.button2);

        ImageView imageView1 = helper.getView(R.id.iv_1);
        ImageView imageView2 = helper.getView(R.id.iv_2);
        ImageView imageView3 = helper.getView(R.id.iv_3);

        // The three image slots are registered as clickable children. Which slot was tapped tells
        // the host which image type was chosen.
        helper
                .addOnClickListener(R.id.iv_1)
                .addOnClickListener(R.id.iv_2)
                .addOnClickListener(R.id.iv_3);

        HorizontalScrollView scrollView = helper.getView(R.id.image_scroll_view);

        // Reset all three slots so a slot without a matching type shows nothing.
        Glide.with(mContext).load((String) null).into(imageView1);
        Glide.with(mContext).load((String) null).into(imageView2);
        Glide.with(mContext).load((String) null).into(imageView3);

        // Type 2 goes to the first slot, type 0 to the second and type 1 to the third. Other types
        // are skipped. If two entries share a type, the later load replaces the earlier one in
        // that slot. A null or empty list hides the strip. A list with no matching types leaves
        // the strip visible with empty slots.
        if (item.getIdImgList() != null && item.getIdImgList().size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getIdImgList().size(); i++) {
                 if (item.getIdImgList().get(i).getImgType() == 0) {
                    // The URL is the server base prefix plus the relative imgUrl. String.concat
                    // throws a NullPointerException if imgUrl is null.
                    Glide.with(mContext).load("http://203.0.113.10:8080/mobileServer/".concat(item.getIdImgList().get(i).getImgUrl())).into(imageView2);
                 } else if (item.getIdImgList().get(i).getImgType() == 1) {
                     Glide.with(mContext).load("http://203.0.113.10:8080/mobileServer/".concat(item.getIdImgList().get(i).getImgUrl())).into(imageView3);
                 } else if (item.getIdImgList().get(i).getImgType() == 2) {
                     Glide.with(mContext).load("http://203.0.113.10:8080/mobileServer/".concat(item.getIdImgList().get(i).getImgUrl())).into(imageView1);
                 }
            }
        } else {
            scrollView.setVisibility(View.GONE);
        }
    }
}
