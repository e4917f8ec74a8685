/*
 * Lists a class's teachers, each with a round head photo loaded from the server. The label is
 * built from the position name, a space, the first character of the teacher's name and the suffix
 * meaning "teacher".
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentTeacherBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ClassDetailTeacherAdapter extends BaseQuickAdapter<StudentTeacherBean, BaseViewHolder> {


    public ClassDetailTeacherAdapter(@Nullable List<StudentTeacherBean> data) {
        super(R.layout.class_detail_teacher_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentTeacherBean item) {
        // A null img loads nothing, so no photo is shown.
        Glide.with(mContext)
                .load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg()))
                .into((CircleImageView) helper.getView(R.id.head_img));
        String position = "";
        if (item.getPositionList() != null && item.getPositionList().size() > 0) {
            position = item.getPositionList().get(0).getPositionName();
        }
        // A null or empty name makes this line throw. The exception is caught, and the name text
        // is not set for this row.
        try {
            helper.setText(R.id.name, item.getPositionName() + " " + item.getName().substring(0, 1) + "老师");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
