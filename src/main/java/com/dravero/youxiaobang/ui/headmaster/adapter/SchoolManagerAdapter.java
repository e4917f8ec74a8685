/*
 * Shows each manager entry's teacher name and registers its delete icon for child clicks. What a
 * delete tap does is left to the listener set on this adapter.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolManagerBean;

import java.util.List;

public class SchoolManagerAdapter extends BaseQuickAdapter<SchoolManagerBean,BaseViewHolder> {
    public SchoolManagerAdapter(@Nullable List<SchoolManagerBean> data) {
        super(R.layout.school_manager_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolManagerBean item) {

        helper.addOnClickListener(R.id.delete_iv).setText(R.id.name,item.getTeacherName());

    }
}
