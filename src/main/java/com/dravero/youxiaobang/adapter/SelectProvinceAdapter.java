/*
 * Lists AreaBean provinces by name in select_area_item_layout rows. Taps on select_area_item_rl
 * are delivered through the adapter's item child click listener along with the row position.
 */
package com.dravero.youxiaobang.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.AreaBean;

import java.util.List;

public class SelectProvinceAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {
    public SelectProvinceAdapter(@Nullable List<AreaBean> data) {
        super(R.layout.select_area_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean item) {
        helper.setText(R.id.select_area_item_tv, item.getName())
                .addOnClickListener(R.id.select_area_item_rl);
    }
}
