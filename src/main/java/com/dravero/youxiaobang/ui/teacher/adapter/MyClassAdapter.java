/*
 * Binds each class the teacher belongs to into a row showing grade, class number, class code, head
 * count and the teacher's role in that class. The role label is a badge view whose red dot marks
 * pending items. Its right padding widens while the dot shows, so the dot has room. The whole row
 * is a child click target.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherMyClassListBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.List;

/**
 * Adapter（我的班级列表）
 */
public class MyClassAdapter extends BaseQuickAdapter<TeacherMyClassListBean, BaseViewHolder> {


    public MyClassAdapter(@Nullable List<TeacherMyClassListBean> data) {
        super(R.layout.my_class_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherMyClassListBean item) {
        BGABadgeTextView teacherType = helper.getView(R.id.teach_type);
        // The badge colour is set on every bind, before the switch decides whether the dot shows.
        teacherType.getBadgeViewHelper().setBadgeBgColorInt(ContextCompat.getColor(mContext,R.color.red_tip_color));
        helper.addOnClickListener(R.id.my_class_item_rl);
        // The grade text comes from CommonUtils.getGradeString, and the title joins it with the
        // class number and 班, so class number 3 yields the grade text followed by 3班.
        helper.setText(R.id.my_class_item_class_tv, CommonUtils.getGradeString(item.getGradeNumber()))
              .setText(R.id.my_class_item_grade_tv,item.getClassNumber()+"班")
              .setText(R.id.class_code,item.getClassCode())
              .setText(R.id.person_number,item.getClassPersonNum()+"")
               .setText(R.id.title,CommonUtils.getGradeString(item.getGradeNumber())+item.getClassNumber()+"班");

        // A teacherType of 0 hides the label with INVISIBLE, which keeps its space, while 1 and 2
        // show different role labels. Any other value matches no case and leaves the view as it
        // was.
        switch (item.getTeacherType()){
            case 0:
                teacherType.setVisibility(View.INVISIBLE);
                teacherType.setPadding(0,0, SizeUtils.dp2px(10),0);
                teacherType.hiddenBadge();
                break;
            case 1:
                teacherType.setText("班主任");
                teacherType.setVisibility(View.VISIBLE);
                // A noCheckNum above zero shows the dot and pads 20dp on the right instead of
                // 10dp.
                if(item.getNoCheckNum()>0){
                    teacherType.setPadding(0,0,SizeUtils.dp2px(20),0);
                    teacherType.showCirclePointBadge();
                }else{
                    teacherType.hiddenBadge();
                    teacherType.setPadding(0,0,SizeUtils.dp2px(10),0);
                }
                break;
            case 2:
                teacherType.setText("副班主任");
                teacherType.setVisibility(View.VISIBLE);
                if(item.getNoCheckNum()>0){
                    teacherType.setPadding(0,0,SizeUtils.dp2px(20),0);
                    teacherType.showCirclePointBadge();
                }else{
                    teacherType.hiddenBadge();
                    teacherType.setPadding(0,0,SizeUtils.dp2px(10),0);
                }
                break;
        }
    }
}
