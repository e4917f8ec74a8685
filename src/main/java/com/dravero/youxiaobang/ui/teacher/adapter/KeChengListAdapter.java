/*
 * Lists selectable courses, each row showing its position name. The checked flag decides whether
 * the check icon shows and which background the name gets. Clicks are registered on the row
 * layout, and the flag is only read here, so a row must be rebound to show a change.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.CheckableKeChengBean;

import java.util.List;

public class KeChengListAdapter extends BaseQuickAdapter<CheckableKeChengBean, BaseViewHolder> {

    public KeChengListAdapter(@Nullable List<CheckableKeChengBean> data) {
        super(R.layout.ke_cheng_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckableKeChengBean item) {
        ImageView iv = helper.getView(R.id.ke_cheng_list_item_check_iv);
        helper.setText(R.id.ke_cheng_list_item_name,item.getPositionName())
                .addOnClickListener(R.id.ke_cheng_list_item_ll);
        TextView nameTv = helper.getView(R.id.ke_cheng_list_item_name);
        // Both branches set the icon and the background because a recycled row keeps the previous
        // row's state.
        if (item.isChecked()) {
            iv.setVisibility(View.VISIBLE);
            nameTv.setBackgroundResource(R.drawable.pic_principal_work_bg_selected);
        } else {
            iv.setVisibility(View.GONE);
            nameTv.setBackgroundResource(R.drawable.pic_principal_work_bg);
        }
    }
}
