/*
 * Shows each plain string in a select_area_item_layout row. Taps on select_area_item_rl go to the
 * adapter's item child click listener.
 */
package com.dravero.youxiaobang.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;

import java.util.List;

public class SelectAreaAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectAreaAdapter(@Nullable List<String> data) {
        super(R.layout.select_area_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.select_area_item_tv, item)
                .addOnClickListener(R.id.select_area_item_rl);
    }
}
