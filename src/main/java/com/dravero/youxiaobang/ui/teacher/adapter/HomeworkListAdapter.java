/*
 * Lists homework tasks. Each row shows the note, points, subject, class heading, weekday and send
 * time, colors the subject tag by subject, and registers clicks on the row and its delete view.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherHomeTaskBean;

import java.util.List;

public class HomeworkListAdapter extends BaseQuickAdapter<TeacherHomeTaskBean, BaseViewHolder> {

    public HomeworkListAdapter(@Nullable List<TeacherHomeTaskBean> data) {
        super(R.layout.homework_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherHomeTaskBean item) {
        helper.addOnClickListener(R.id.item_view)
                .addOnClickListener(R.id.delete);
        TextView nameTv = helper.getView(R.id.name);
        // The time drops everything from the last ':' on, so "08:30:15" becomes "08:30". A send
        // time without ':' makes substring(0, -1) throw. When getIsImg() is 0, the suffix adds a
        // note meaning a photo is needed.
        helper.setText(R.id.content, item.getNote())
                .setText(R.id.point, item.getIntegral()+"分")
                .setText(R.id.name, item.getSubject())
                .setText(R.id.grade_tv, item.getGradeNumber()+"."+item.getClassNumber()+"班作业:")
                .setText(R.id.week_tv, item.getWeek())
                .setText(R.id.time, item.getIsImg() == 0 ? item.getSendTime().substring(0, item.getSendTime().lastIndexOf(":")) + "布置 • 需要拍照" :
                        item.getSendTime().substring(0, item.getSendTime().lastIndexOf(":"))+"布置");

        // Only the row at adapter position 0 shows the class heading group, filled from that row's
        // own item.
        if(helper.getAdapterPosition()==0){
            helper.getView(R.id.grade_ll).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.grade_ll).setVisibility(View.GONE);
        }

        // Chinese, maths, English, PE and science each get their own background, and any other
        // subject uses the default one. A null subject throws on equals.
        if (item.getSubject().equals("语文")) {
            nameTv.setBackgroundResource(R.drawable.course_yw_bg);
        } else if (item.getSubject().equals("数学")) {
            nameTv.setBackgroundResource(R.drawable.course_math_bg);
        } else if (item.getSubject().equals("英语")) {
            nameTv.setBackgroundResource(R.drawable.course_english_bg);
        } else if (item.getSubject().equals("体育")) {
            nameTv.setBackgroundResource(R.drawable.course_tiyu_bg);
        } else if (item.getSubject().equals("科学")) {
            nameTv.setBackgroundResource(R.drawable.course_kexue_bg);
        } else {
            nameTv.setBackgroundResource(R.drawable.course_houqin_bg);
        }

    }
}
