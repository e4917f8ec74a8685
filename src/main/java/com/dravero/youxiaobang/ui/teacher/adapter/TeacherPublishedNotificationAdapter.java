/*
 * Binds each published notification to a row that shows its memo and send date, and registers the
 * row view for child clicks.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.ReceiveMsgBean;

import java.util.List;

public class TeacherPublishedNotificationAdapter extends BaseQuickAdapter<ReceiveMsgBean, BaseViewHolder> {

    public TeacherPublishedNotificationAdapter(@Nullable List<ReceiveMsgBean> data) {
        super(R.layout.teacher_published_notification_item_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveMsgBean item) {
        helper.addOnClickListener(R.id.school_notification_item_view);
        // Only the text before the first space of the send time is kept, so "yyyy-MM-dd HH:mm:ss"
        // shows as "yyyy-MM-dd".
        helper.setText(R.id.content, item.getNotifiMemo())
                .setText(R.id.time, "发布时间：" + item.getSendTime().split(" ")[0]);

    }
}
