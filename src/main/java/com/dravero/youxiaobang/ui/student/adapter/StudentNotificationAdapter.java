/*
 * Fills each notification row with the send time, the memo, the sender's avatar, the sender's
 * position and name. The position label is hidden when the position is empty, and taps on the row
 * view reach the host as child clicks.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.student.StudentNotificationBean;

import custom.base.utils.TxtUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StudentNotificationAdapter extends BaseQuickAdapter<StudentNotificationBean, BaseViewHolder> {
    public StudentNotificationAdapter(@Nullable List<StudentNotificationBean> data) {
        super(R.layout.school_notification_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentNotificationBean item) {
        helper.addOnClickListener(R.id.school_notification_item_view);
        // substring(5, 16) of a "yyyy-MM-dd HH:mm:ss" value gives "MM-dd HH:mm". A shorter
        // sendTime makes substring throw.
        helper.setText(R.id.school_notification_item_time, item.getSendTime().substring(5, 16))
                .setText(R.id.school_notification_item_content, item.getNotifiMemo());
        // The teacher avatar path is appended to the server base URL; a null path loads nothing.
        Glide.with(mContext).load(item.getTeImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(item.getTeImg()))
                .into((CircleImageView) helper.getView(R.id.school_notification_item_headimg));
        // The text is always set first, and visibility is then chosen from TxtUtil.isEmpty, so a
        // recycled row whose label was hidden becomes visible again when the next item has a
        // position.
        helper.setText(R.id.school_notification_item_position, item.getTePosition());
        if (TxtUtil.isEmpty(item.getTePosition())) {
            helper.setVisible(R.id.school_notification_item_position, false);
        } else {
            helper.setVisible(R.id.school_notification_item_position, true);
        }
        helper.setText(R.id.school_notification_item_name, item.getSendName());
    }
}
