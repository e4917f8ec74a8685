/*
 * Binds each SchoolListBean's school name into a school_list_item_layout row.
 */
package com.dravero.youxiaobang.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.SchoolListBean;

import java.util.List;

public class SchoolListAdapter extends BaseQuickAdapter<SchoolListBean,BaseViewHolder> {
    public SchoolListAdapter(@Nullable List<SchoolListBean> data) {
        super(R.layout.school_list_item_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolListBean item) {
        // Registers select_area_item_rl as a child click target, so taps on it reach the adapter's
        // item child click listener with the row position.
        helper.setText(R.id.school_list_item_tv,item.getSchoolName())
                .addOnClickListener(R.id.select_area_item_rl);
    }
}
