/*
 * Binds school notifications to rows showing the send time, the text, the sender's avatar and the
 * sender's name, and registers the whole row as a child click target.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.NotificationBean;

import custom.base.utils.TxtUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Adapter（校园通知）
 */
public class SchoolNotificationAdapter extends BaseQuickAdapter<NotificationBean, BaseViewHolder> {

    public SchoolNotificationAdapter(@Nullable List<NotificationBean> data) {
        super(R.layout.school_notification_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationBean item) {
        helper.addOnClickListener(R.id.school_notification_item_view);
        // The send time shows characters 5 to 15 of the string. This substring throws if the
        // string is null or shorter than 16 characters.
        helper.setText(R.id.school_notification_item_time, item.getSendTime().substring(5,16))
                .setText(R.id.school_notification_item_content, item.getNotifiMemo());
        // A null avatar path goes to Glide as null, since concat throws on null. Otherwise the
        // relative path is appended to the server base address.
        Glide.with(mContext)
                .load(item.getSendNameImg() == null ? null : "http://203.0.113.1:8080/mobileServer/".concat(item.getSendNameImg()))
                .into((CircleImageView) helper.getView(R.id.school_notification_item_headimg));
        // When TxtUtil.isEmpty reports the sender name empty, the row shows 校长 instead.
        if(!TxtUtil.isEmpty(item.getSendName())){
            helper.setText(R.id.school_notification_item_name,item.getSendName());
        }else {
            helper.setText(R.id.school_notification_item_name,"校长");
        }
    }
}
