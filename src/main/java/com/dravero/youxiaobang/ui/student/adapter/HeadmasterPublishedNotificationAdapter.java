/*
 * Shows a notification's memo text and its send date in each row, and forwards taps on the row
 * view to the host as child clicks.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.NotificationBean;

import java.util.List;

public class HeadmasterPublishedNotificationAdapter extends BaseQuickAdapter<NotificationBean, BaseViewHolder> {
    public HeadmasterPublishedNotificationAdapter(@Nullable List<NotificationBean> data) {
        super(R.layout.headmaster_published_notification_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationBean item) {
        helper.addOnClickListener(R.id.school_notification_item_view);
        // For a sendTime like "yyyy-MM-dd HH:mm:ss", splitting on a space and taking index 0 keeps
        // only the date. A value with no space is shown whole.
        helper.setText(R.id.content,item.getNotifiMemo())
                .setText(R.id.time,"发布时间："+item.getSendTime().split(" ")[0]);
    }
}
