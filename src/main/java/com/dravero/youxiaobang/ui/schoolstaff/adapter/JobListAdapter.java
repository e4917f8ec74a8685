/*
 * Binds each CheckableJobListBean to a grid cell that shows its position name, with the check icon
 * and background chosen by isSelect.
 */
package com.dravero.youxiaobang.ui.schoolstaff.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.CheckableJobListBean;

import java.util.List;

public class JobListAdapter extends BaseQuickAdapter<CheckableJobListBean, BaseViewHolder> {


    public JobListAdapter(@Nullable List<CheckableJobListBean> data) {
        super(R.layout.ke_cheng_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckableJobListBean item) {
        ImageView iv = (ImageView) helper.getView(R.id.ke_cheng_list_item_check_iv);
        TextView textView = helper.getView(R.id.ke_cheng_list_item_name);
        // Registers the item container as a child-click target, which routes taps to
        // SelectJobActivity's OnItemChildClickListener.
        helper.setText(R.id.ke_cheng_list_item_name, item.getPositionName()).addOnClickListener(R.id.ke_cheng_list_item_ll);
        // Both branches set the visibility and background because recycled cells keep their
        // previous state.
        if (item.isSelect()) {
            iv.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.pic_principal_work_bg_selected);
        } else {
            iv.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.pic_principal_work_bg);
        }
    }
}
