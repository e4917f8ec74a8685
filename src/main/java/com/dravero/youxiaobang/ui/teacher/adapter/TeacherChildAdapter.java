/*
 * Binds each TeacherChildBean to a row of five text fields taken from teacher_child_item_layout:
 * name, sex, birthday, domicile and work unit. It has no images and registers no clicks.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.TeacherChildBean;

import java.util.List;

public class TeacherChildAdapter extends BaseQuickAdapter<TeacherChildBean, BaseViewHolder> {


    public TeacherChildAdapter(@Nullable List<TeacherChildBean> data) {
        super(R.layout.teacher_child_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherChildBean item) {

        // Each value is shown as returned, with no formatting or fallback for missing data.
        helper
                .setText(R.id.name, item.getName())
                .setText(R.id.gender, item.getSex())
                .setText(R.id.birthday, item.getBirthDay())
        .setText(R.id.hu_kou, item.getDomicile())
                .setText(R.id.company, item.getWorkUnit());



    }
}
