/*
 * Lists the receivers of a campus notice. Each row shows the avatar, name and phone, and shows
 * whether the person has viewed the notice based on readTime. Tapping the phone opens the dialer.
 * onCreateViewHolder inflates each row and keeps the context, and OrderHolder.showView fills a row
 * from one receiver using that context.
 */
package com.dravero.youxiaobang.ui.headmaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.headmaster.HeadmasterNoticeReceiver;

import custom.base.utils.TxtUtil;
import custom.frame.ui.adapter.BaseRecyclerAdapter;
import custom.frame.ui.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 校园公示指定接收通知人详情adapter
 */

public class HeadmasterDetailReceiverAdapter extends BaseRecyclerAdapter<HeadmasterNoticeReceiver> {
    /**
     * Taken from the parent in onCreateViewHolder. showView needs it for Glide, colors and
     * starting the dialer, and a holder is always created before it shows an item.
     */
    private Context context;

    public HeadmasterDetailReceiverAdapter(List<HeadmasterNoticeReceiver> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_headmaster_receiver_detail_item, parent, false);
        context = parent.getContext();
        return new OrderHolder(view);
    }

    public class OrderHolder extends BaseViewHolder<HeadmasterNoticeReceiver> {
        @BindView(R.id.view_headmaster_receiver_detail_head)
        CircleImageView circleImageView;
        @BindView(R.id.view_headmaster_receiver_detail_name)
        TextView tvName;
        @BindView(R.id.view_headmaster_receiver_detail_phone)
        TextView tvPhone;
        @BindView(R.id.view_headmaster_receiver_detail_view)
        TextView tvView;

        public OrderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void showView(int position, final HeadmasterNoticeReceiver item) {
            // The img value is passed to Glide as given, with no server base path in front of it.
            Glide.with(context).load(item.getImg()).
                    into(circleImageView); //头像
            tvName.setText(item.getName()); //名字
            tvPhone.setText("电话：" + item.getMobileTel());
            // An empty readTime counts as not viewed and is shown in orange. Any non-empty value
            // counts as viewed and is shown in green.
            if (TxtUtil.isEmpty(item.getReadTime())) {
                tvView.setText("未查看");
                tvView.setTextColor(ContextCompat.getColor(context, R.color.app_btn_orange));
            } else {
                tvView.setText("已查看");
                tvView.setTextColor(ContextCompat.getColor(context, R.color.green_color));
            }

            // item is final, so each listener dials the number of the receiver this row showed
            // when the listener was set. A new listener replaces it on each bind.
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getMobileTel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
