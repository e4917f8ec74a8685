/*
 * Shows a list of strings, one row of open_vip_item_layout per string, writing each string into
 * the open_vip_item_tv text view whenever BaseQuickAdapter binds that row.
 */
package com.dravero.youxiaobang.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;

import java.util.List;

public class OpenVipAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OpenVipAdapter(@Nullable List<String> data) {
        super(R.layout.open_vip_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.open_vip_item_tv, item);
    }
}
