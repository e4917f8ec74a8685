/*
 * Lists student attendance per class, grouped under grade headers. A header shows on the first row
 * and wherever the grade number differs from the row above, so the data must be sorted by grade
 * for each grade to appear once. Each row shows grade and class, a present count, and
 * personal-leave and sick-leave counts. The badge and text colors switch on whether the sick-leave
 * count is zero. The row layout is exposed for child clicks.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentAttendanceBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.List;

public class StudentAttendenceAdapter extends BaseQuickAdapter<StudentAttendanceBean, BaseViewHolder> {

    public StudentAttendenceAdapter(@Nullable List<StudentAttendanceBean> data) {
        super(R.layout.student_attendence_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentAttendanceBean item) {

        View line = helper.getView(R.id.student_attendence_item_line);
        TextView classTv = helper.getView(R.id.student_attendence_item_class_tv);
        TextView gradeTv = helper.getView(R.id.student_attendence_item_grade_tv);
        TextView titleGradeTv = helper.getView(R.id.title_grade_tv);
        TextView bjTv = helper.getView(R.id.bj_num);
        LinearLayout classLl = helper.getView(R.id.student_attendence_item_class_name_ll);

        helper
                .addOnClickListener(R.id.student_attendence_item_rl);

        titleGradeTv.setText(CommonUtils.getGradeString(item.getGradeNumber()));

        // The bounds check keeps the list lookups inside the data. Position 0 always shows its
        // header because no row comes before it.
        if (helper.getAdapterPosition()<getData().size()){
            if (helper.getAdapterPosition()==0){
                titleGradeTv.setVisibility(View.VISIBLE);
            }else{
                // Example: rows with grades 1, 1, 2 show headers at positions 0 and 2 only.
                if (getData().get(helper.getAdapterPosition()).getGradeNumber()==getData().get(helper.getAdapterPosition()-1).getGradeNumber()){
                    titleGradeTv.setVisibility(View.GONE);
                }else{
                    titleGradeTv.setVisibility(View.VISIBLE);
                }

            }

        }

        // Only the last row hides its divider line.
        if (helper.getAdapterPosition()==getData().size()-1){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }


        helper
                .setText(R.id.title, CommonUtils.getGradeString(item.getGradeNumber())+item.getClassNumber()+"班");
        // The present count is the total minus sick and personal leave. For example, a total of 40
        // with 2 on sick leave and 3 on personal leave gives "35/40人".
        helper.setText(R.id.sum,item.getSumAccount()-item.getBjNum()-item.getSjNum()+"/"+item.getSumAccount()+"人")
                .setText(R.id.leave_num," • 事假"+item.getSjNum()+"人 • ");
        classTv.setText(CommonUtils.getGradeString(item.getGradeNumber()));
        gradeTv.setText(item.getClassNumber()+"班");
        bjTv.setText("病假："+item.getBjNum()+"人");
        //没有病假的颜色
        if (item.getBjNum() == 0) {
            classLl.setBackgroundResource(R.drawable.ic_class_green);
            classTv.setTextColor(Color.parseColor("#82ae20"));
            gradeTv.setTextColor(Color.parseColor("#82ae20"));
            bjTv.setTextColor(Color.parseColor("#82ae20"));
        } else {
            // Any nonzero sick-leave count takes this second drawable and color set.
            classLl.setBackgroundResource(R.drawable.ic_class_red);
            classTv.setTextColor(Color.parseColor("#ff2f2f"));
            gradeTv.setTextColor(Color.parseColor("#ff2f2f"));
            bjTv.setTextColor(Color.parseColor("#ff2f2f"));
        }

    }
}
