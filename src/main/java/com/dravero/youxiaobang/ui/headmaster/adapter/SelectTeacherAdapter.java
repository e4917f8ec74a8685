/*
 * Reads nothing from its string items. Each row only registers its root layout for child clicks,
 * so the list shows one identical row per string in the data.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;

import java.util.List;

public class SelectTeacherAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public SelectTeacherAdapter(@Nullable List<String> data) {
        super(R.layout.select_teacher_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.addOnClickListener(R.id.select_teacher_item_rl);

    }
}
