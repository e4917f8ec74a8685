/*
 * Renders the grade column of the class picker, where each row's text comes from
 * CommonUtils.getGradeString for the item's grade number. The selected row is drawn with white
 * text on the selected background and the others with green text on white, so the host must set
 * isSelect and refresh to move the highlight.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.CheckableGradeBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.List;

public class TeacherSelectClassLeftAdapter extends BaseQuickAdapter<CheckableGradeBean, BaseViewHolder> {
    public TeacherSelectClassLeftAdapter(@Nullable List<CheckableGradeBean> data) {
        super(R.layout.teacher_select_class_left_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckableGradeBean item) {
        TextView textView = helper.getView(R.id.teacher_select_class_left_item_tv);
        // The text view is itself the click target, so the host must listen for child clicks
        // rather than item clicks.
        helper.addOnClickListener(R.id.teacher_select_class_left_item_tv);
        if (item.isSelect()) {
            // Both branches set colour and background, so a recycled row never keeps the look of
            // its previous state.
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            textView.setBackgroundResource(R.drawable.teacher_select_classs_left_item_bg);
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.green_color));
            textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        textView.setText(CommonUtils.getGradeString(item.getGradeNumber()));
    }
}
