/*
 * Binds each TeacherCheckBean to a row in the teacher-approval history. The row shows the same
 * identity fields as the pending list, plus the check time, one button and the same three image
 * slots chosen by type. The slots are emptied with Glide.clear before loading, so recycled rows
 * start blank. The button and image taps reach the host through BaseQuickAdapter's child-click
 * listener.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherCheckBean;

import java.util.List;

/**
 * 教师审批
 */
public class TeacherCheckRecordAdapter extends BaseQuickAdapter<TeacherCheckBean, BaseViewHolder> {

    public TeacherCheckRecordAdapter(@Nullable List<TeacherCheckBean> data) {
        super(R.layout.teacher_check_record_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherCheckBean item) {
        Button btn = helper.getView(R.id.button);
        TextView textView = helper.getView(R.id.state_tv);
        // The check time keeps its first 16 characters, so checkTime must be non-null and at least
        // that long.
        helper
                .setText(R.id.name_tv, item.getName())
                .setText(R.id.phone_tv, item.getMobileTel())
                .setText(R.id.id_number_tv, item.getIdNumber())
        .setText(R.id.time_tv, item.getCheckTime().substring(0,16))
                .addOnClickListener(R.id.button);

        ImageView imageView1 = helper.getView(R.id.iv_1);
        ImageView imageView2 = helper.getView(R.id.iv_2);
        ImageView imageView3 = helper.getView(R.id.iv_3);

        helper
                .addOnClickListener(R.id.iv_1)
                .addOnClickListener(R.id.iv_2)
                .addOnClickListener(R.id.iv_3);


        HorizontalScrollView scrollView = helper.getView(R.id.image_scroll_view);

        // Glide.clear cancels any pending load into each slot and removes the image it shows. A
        // slot whose type is absent from this item then stays empty.
        Glide.with(mContext).clear(imageView1);
        Glide.with(mContext).clear(imageView2);
        Glide.with(mContext).clear(imageView3);
        // The mapping is type 2 to the first slot, 0 to the second and 1 to the third. A null or
        // empty list hides the strip, and concat needs a non-null imgUrl.
        if (item.getIdImgList() != null && item.getIdImgList().size() > 0) {
            scrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.getIdImgList().size(); i++) {
                 if (item.getIdImgList().get(i).getImgType() == 0) {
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
