/*
 * Binds each saved notification template to a row with its title, body and creation time.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.NotificationTempletBean;

import java.util.List;

/**
 * Adapter（我的通知模板列表）
 */
public class MyTempletAdapter extends BaseQuickAdapter<NotificationTempletBean, BaseViewHolder> {

    public MyTempletAdapter(@Nullable List<NotificationTempletBean> data) {
        super(R.layout.my_templet_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationTempletBean item) {
        // Only the first ten characters of the creation time are shown, after the 创建时间： prefix. A
        // string shorter than ten characters makes substring throw.
        helper.setText(R.id.title,item.getTitle())
                .setText(R.id.content,item.getNote())
                .setText(R.id.time,"创建时间："+item.getCreateTime().substring(0,10));
    }
}
