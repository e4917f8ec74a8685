/*
 * Renders each chosen class in the bottom strip of the class picker as a grade word plus class
 * number and "班". The delete icon is registered as a child-click target, so the host handles
 * removal through its child-click listener.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.CheckableGradeBean;

import java.util.List;

public class TeacherSelectClassBottomAdapter extends BaseQuickAdapter<CheckableGradeBean, BaseViewHolder> {
    public TeacherSelectClassBottomAdapter(@Nullable List<CheckableGradeBean> data) {
        super(R.layout.teacher_select_class_bottom_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckableGradeBean item) {
        helper.addOnClickListener(R.id.teacher_select_class_bottom_item_delete_iv);
        // Only grade numbers 1 to 6 set the label; for example grade 3 with class number 2 gives
        // "三年级2班". Any other grade number sets no text, so the view keeps whatever it showed
        // before.
        switch (item.getGradeNumber()) {
            case 1:
                helper.setText(R.id.teacher_select_class_bottom_item_delete_tv, "一年级" + item.getClassNumber() + "班");
                break;
            case 2:
                helper.setText(R.id.teacher_select_class_bottom_item_delete_tv, "二年级" + item.getClassNumber() + "班");
                break;
            case 3:
                helper.setText(R.id.teacher_select_class_bottom_item_delete_tv, "三年级" + item.getClassNumber() + "班");
                break;
            case 4:
                helper.setText(R.id.teacher_select_class_bottom_item_delete_tv, "四年级" + item.getClassNumber() + "班");
                break;
            case 5:
                helper.setText(R.id.teacher_select_class_bottom_item_delete_tv, "五年级" + item.getClassNumber() + "班");
                break;
            case 6:
                helper.setText(R.id.teacher_select_class_bottom_item_delete_tv, "六年级" + item.getClassNumber() + "班");
                break;
        }
    }
}
