/*
 * Lists AreaBean.CityBean entries by name in the same select_area_item_layout rows used for
 * provinces. Taps on select_area_item_rl are reported through the adapter's item child click
 * listener.
 */
package com.dravero.youxiaobang.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.AreaBean;

import java.util.List;

public class SelectCityAdapter extends BaseQuickAdapter<AreaBean.CityBean, BaseViewHolder> {
    public SelectCityAdapter(@Nullable List<AreaBean.CityBean> data) {
        super(R.layout.select_area_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaBean.CityBean item) {
        helper.setText(R.id.select_area_item_tv, item.getName())
                .addOnClickListener(R.id.select_area_item_rl);
    }
}
