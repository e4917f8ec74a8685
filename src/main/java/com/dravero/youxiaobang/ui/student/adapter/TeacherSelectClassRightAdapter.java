/*
 * Renders the class column of the class picker as the class number plus "班", for example class 3
 * shows "3班". A check icon shows only for selected items, and taps on the row view reach the host
 * through its child-click listener.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.CheckableGradeBean;

import java.util.List;

public class TeacherSelectClassRightAdapter extends BaseQuickAdapter<CheckableGradeBean, BaseViewHolder> {
    public TeacherSelectClassRightAdapter(@Nullable List<CheckableGradeBean> data) {
        super(R.layout.teacher_select_class_right_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckableGradeBean item) {
        helper.setText(R.id.teacher_select_class_right_item_tv, item.getClassNumber() + "班");
        helper.addOnClickListener(R.id.teacher_select_class_right_item_view);
        ImageView imageView = helper.getView(R.id.teacher_select_class_right_item_iv);

        if (item.isSelect()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the label does not shift when
            // the selection changes.
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
