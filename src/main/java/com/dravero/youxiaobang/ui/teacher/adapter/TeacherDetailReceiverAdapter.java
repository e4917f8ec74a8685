/*
 * Shows the receivers of a teacher notice. Each row has the student's avatar and name, the
 * guardian's phone, and a read or unread label based on the read time. onCreateViewHolder inflates
 * the row and records the parent's Context. OrderHolder.showView fills the row in and uses that
 * Context for Glide, colours and the dialer. Tapping the phone opens the dialer with the
 * guardian's number.
 */
package com.dravero.youxiaobang.ui.teacher.adapter;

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
import com.dravero.youxiaobang.entity.headmaster.TeacherNoticeReceiver;

import custom.base.utils.TxtUtil;
import custom.frame.ui.adapter.BaseRecyclerAdapter;
import custom.frame.ui.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 教师端通知发布接收者列表
 */

public class TeacherDetailReceiverAdapter extends BaseRecyclerAdapter<TeacherNoticeReceiver> {

    /**
     * Set in onCreateViewHolder, so it is available by the time any holder's showView runs.
     */
    private Context context;

    public TeacherDetailReceiverAdapter(List<TeacherNoticeReceiver> list) {
        super(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_teacher_receiver_detail_item, parent, false);
        context = parent.getContext();
        return new OrderHolder(view);
    }

    /**
     * An inner, non-static class, so showView can read the adapter's context. Its fields are
     * assigned by TeacherDetailReceiverAdapter$OrderHolder_ViewBinding.
     */
    public class OrderHolder extends BaseViewHolder<TeacherNoticeReceiver> {

        @BindView(R.id.view_teacher_receiver_detail_head)
        CircleImageView circleImageView;
        @BindView(R.id.view_teacher_receiver_detail_name)
        TextView tvName;
        @BindView(R.id.view_teacher_receiver_detail_phone)
        TextView tvPhone;
        @BindView(R.id.view_teacher_receiver_detail_view)
        TextView tvView;

        public OrderHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void showView(int position, final TeacherNoticeReceiver item) {
            // The image value is passed to Glide as it is, with no base URL added.
            Glide.with(context)
                    .load(item.getImg())
                    .into(circleImageView);
            tvName.setText(item.getStudentName());
            tvPhone.setText("电话："+item.getGuardianTel());
            // An empty read time means the notice is unread and gets the orange label. Any value
            // means read and gets the green label.
            if (TxtUtil.isEmpty(item.getReadTime())){
                tvView.setText("未查看");
                tvView.setTextColor(ContextCompat.getColor(context,R.color.app_btn_orange));
            }else{
                tvView.setText("已查看");
                tvView.setTextColor(ContextCompat.getColor(context,R.color.green_color));
            }
            // A new listener is set on every bind, so a recycled row always dials the current
            // item's number.
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It places no
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getGuardianTel()));
                    // With NEW_TASK the start still works when the recorded Context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

}
