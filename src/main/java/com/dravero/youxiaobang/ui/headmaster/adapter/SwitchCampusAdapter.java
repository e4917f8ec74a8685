/*
 * Lists campuses by school name and registers each row's item view for child clicks. The listener
 * set on this adapter decides what a tap on a campus does.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.HeadmasterCampusBean;

import java.util.List;

public class SwitchCampusAdapter extends BaseQuickAdapter<HeadmasterCampusBean,BaseViewHolder> {
    public SwitchCampusAdapter(@Nullable List<HeadmasterCampusBean> data) {
        super(R.layout.switch_campus_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HeadmasterCampusBean item) {

        helper.addOnClickListener(R.id.item_view);
        helper.setText(R.id.name,item.getSchoolName());

    }
}
