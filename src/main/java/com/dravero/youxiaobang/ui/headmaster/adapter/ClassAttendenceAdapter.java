/*
 * Binds one row per student in a class attendance list: name, guardian phone, round avatar and,
 * for students who have not checked in, a reason text with an arrow. Taps on the whole row are
 * passed to the owner through the item-child click listener.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ClassStudentAttendanceBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *  班级考勤adapter
 */

public class ClassAttendenceAdapter extends BaseQuickAdapter<ClassStudentAttendanceBean, BaseViewHolder> {

    public ClassAttendenceAdapter(@Nullable List<ClassStudentAttendanceBean> data) {
        super(R.layout.class_attendence_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassStudentAttendanceBean item) {
        View line = helper.getView(R.id.class_attendence_item_line);
        TextView reasonTv = (TextView) helper.getView(R.id.class_attendence_item_reason);
        ImageView arrowIv = (ImageView) helper.getView(R.id.class_attendence_item_arrow);
        // listType 0 shows attendanceType as the reason together with the arrow, and 1 hides both.
        // Any other value leaves these views as a recycled row last set them.
        if (item.getListType() == 0){   //未打考勤的同学，显示的是原因和箭头
            reasonTv.setText(item.getAttendanceType());
            arrowIv.setVisibility(View.VISIBLE);
            reasonTv.setVisibility(View.VISIBLE);
        } else if (item.getListType() == 1){ //签到的同学
            reasonTv.setText("");
            arrowIv.setVisibility(View.GONE);
            reasonTv.setVisibility(View.GONE);
        }
        // Only the last row hides its divider. For example, with 5 students the row at adapter
        // position 4 has no line.
        if (helper.getAdapterPosition() == getData().size()-1){
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.name_tv, item.getStudentName())  //学生名字
                .setText(R.id.parent_phone_tv, "家长电话：" + item.getGuardianTel())   // 显示家长的手机号
                .addOnClickListener(R.id.class_attendence_item_rl);            // 点击,原因  或者  拨打电话

        // A null img path passes null to Glide instead of being appended to the server base path.
        Glide.with(mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into((CircleImageView) helper.getView(R.id.class_attendence_item_head_img));
    }
}
