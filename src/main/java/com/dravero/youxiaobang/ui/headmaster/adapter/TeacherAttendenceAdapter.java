/*
 * Lists teacher attendance rows showing a head image, name, phone, class and up to two position
 * tags. A leave reason and an arrow are also shown or hidden according to the adapter's mode. The
 * row and the phone icon are exposed as child-click targets. The mode is fixed at construction and
 * applied on every bind. The tags are rebuilt from a comma-separated position string each time a
 * row binds.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherAttendanceBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeacherAttendenceAdapter extends BaseQuickAdapter<TeacherAttendanceBean, BaseViewHolder> {

    /**
     * == 1 显示请假原因
     * == 2 不显示原因
     */
    private int type;

    /**
     * This constructor leaves type at 0, which matches neither branch in convert. The arrow and
     * reason therefore keep their layout or recycled visibility.
     */
    public TeacherAttendenceAdapter(@Nullable List<TeacherAttendanceBean> data) {
        super(R.layout.teacher_attendence_item_layout, data);
    }

    public TeacherAttendenceAdapter(@Nullable List<TeacherAttendanceBean> data, int type) {
        super(R.layout.teacher_attendence_item_layout, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherAttendanceBean item) {

        View line = helper.getView(R.id.teacher_attendence_item_line);
        ImageView arrow = helper.getView(R.id.teacher_attendence_item_arrow);
        TextView reason = helper.getView(R.id.teacher_attendence_item_reason);

        helper
                .addOnClickListener(R.id.teacher_attendence_item_rl)
                .addOnClickListener(R.id.phone_iv)
                .setText(R.id.class_tv, item.getClassName());

        // Only the last row hides its divider line.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // A null getImg() loads nothing, so no head image is shown.
        Glide.with(mContext).load(item.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getImg())).into((CircleImageView) helper.getView(R.id.teacher_attendence_item_head_img));
        helper.setText(R.id.phone, "手机号：" + item.getMobileTel()).setText(R.id.name, item.getName());

        if (type == 1) {
            arrow.setVisibility(View.VISIBLE);
            reason.setText(item.getLeaveType());
            reason.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            arrow.setVisibility(View.GONE);
            reason.setVisibility(View.GONE);
        }

        LinearLayout layout = helper.getView(R.id.teach_type);
        // A null or empty position list only clears the tag row.
        if (!StringUtils.isEmpty(item.getPositionList())){
            // Clearing first stops a recycled row from stacking new tags on top of those from
            // earlier binds.
            layout.removeAllViews();
            // The string is split again on each use. The loop stops at index 2, so "a,b,c" yields
            // tags for a and b only.
            for (int i=0;i<item.getPositionList().split(",").length;i++){
                if (i==2){
                    break;
                }
                TextView tv = new TextView(mContext);
                // The view is added before its layout params are read. addView gives it
                // LinearLayout.LayoutParams, which the cast below needs; before that,
                // getLayoutParams returns null.
                layout.addView(tv);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.getPositionList().split(",")[i]);
                //从控件当中获取属性
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                // Padding of 20 and a left margin of 10 are raw pixels, while the height of 16 is
                // converted from dp.
                tv.setPadding(20,0,20,0);
                //设置属性
                layoutParams.setMargins(10,0,0,0);
                layoutParams.height = SizeUtils.dp2px(16);
                //在控件上加载属性
                tv.setLayoutParams(layoutParams);

                // Five exact subject names each get their own background. Any other name falls
                // through to one shared default background.
                if (item.getPositionList().split(",")[i].equals("语文")) {
                    tv.setBackgroundResource(R.drawable.course_yw_bg);
                } else if (item.getPositionList().split(",")[i].equals("数学")) {
                    tv.setBackgroundResource(R.drawable.course_math_bg);
                } else if (item.getPositionList().split(",")[i].equals("英语")) {
                    tv.setBackgroundResource(R.drawable.course_english_bg);
                } else if (item.getPositionList().split(",")[i].equals("体育")) {
                    tv.setBackgroundResource(R.drawable.course_tiyu_bg);
                } else if (item.getPositionList().split(",")[i].equals("科学")) {
                    tv.setBackgroundResource(R.drawable.course_kexue_bg);
                } else  {
                    tv.setBackgroundResource(R.drawable.course_houqin_bg);
                }

            }
        }else{
            layout.removeAllViews();
        }

    }
}
