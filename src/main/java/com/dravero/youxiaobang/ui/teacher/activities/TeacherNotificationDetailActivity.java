/*
 * Shows a notice the teacher sent, taken from the ReceiveMsgBean in the intent, together with how
 * many recipients have read it. initView fills the header from the bean and sets up the list,
 * initData attaches the adapter over receiverList, and each onResume reloads the recipients for
 * the notice's snmId. The reply replaces receiverList in place, and recipients with a read time
 * are counted against the total and shown as read/total.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.ReceiveMsgBean;
import com.dravero.youxiaobang.entity.headmaster.TeacherNoticeReceiver;
import com.dravero.youxiaobang.ui.teacher.adapter.TeacherDetailReceiverAdapter;

import custom.base.utils.TxtUtil;
import custom.widgets.FullylayoutManager.FullyLinearLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师查看自己发布的通知详情及接收情况
 */
public class TeacherNotificationDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView tvViewDetail;
    /**
     * Backing list for receiverAdapter, refilled in place by getData.
     */
    private List<TeacherNoticeReceiver> receiverList = new ArrayList<>();
    private TeacherDetailReceiverAdapter receiverAdapter;
    private TextView name;
    private TextView time;
    private TextView content;
    private ReceiveMsgBean bean;
    private CircleImageView head_img;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_notification_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        tvViewDetail = (TextView) findViewById(R.id.teacher_notification_detail_view_detail);
        recyclerView = (RecyclerView) findViewById(R.id.teacher_notification_detail_recyclerview);
        // The bean may be absent; the header then keeps its layout text and getData sends no
        // request.
        bean = (ReceiveMsgBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            if (!TxtUtil.isEmpty(bean.getSendName())) {
                name.setText(bean.getSendName());
            } else {
                // Falls back to the signed-in user's stored name when the notice carries no sender
                // name.
                name.setText(SPUtils.getInstance().getString("name"));
            }
            if (bean.getNotifiMemo() != null) {
                content.setText(bean.getNotifiMemo());
            }
            if (bean.getSendTime() != null) {
                // Shows the characters from index 5 up to 16 of the send time, which requires a
                // string at least 16 characters long.
                time.setText(bean.getSendTime().substring(5, 16));
            }
            // teImg is a relative path appended to the server base address.
            if (bean.getTeImg() != null) {
                Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(bean.getTeImg())).into(head_img);
            }
        }
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext(), FullyLinearLayoutManager
                .VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        receiverAdapter = new TeacherDetailReceiverAdapter(receiverList);
        recyclerView.setAdapter(receiverAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume so the read count is current whenever the screen is shown.
        getData();
    }

    private void getData() {
        if (bean != null) {
            // The progress dialog is dismissed in onFinished after both success and failure.
            DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...");
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                    .concat("studentlNotifiMessageRecipient/queryList"));
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("snmId", bean.getSnmId());
            // Asks for one page of up to 9999 recipients, in effect the whole list.
            params.addParameter("rows", 9999);
            params.addParameter("page", 1);
            x.http().post(params, new NetCallback() {

                @Override
                public void success(String result) {
                    // An empty body or "[]" leaves the previous list and count as they were and
                    // only shows a toast.
                    if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                        List<TeacherNoticeReceiver> list = new Gson()
                                .fromJson(result, new TypeToken<List<TeacherNoticeReceiver>>() {
                                }.getType());
                        // Cleared and refilled in place because the adapter holds this same list
                        // instance.
                        receiverList.clear();
                        if (list != null && list.size() > 0) {
                            receiverList.addAll(list);
                        }
                        receiverAdapter.notifyDataSetChanged();
                        // 统计已读人数
                        int number = 0;
                        // A recipient counts as read when readTime is non-empty; e.g. 3 of 10
                        // recipients with a read time shows 3/10.
                        for (int i = 0; i < receiverList.size(); i++) {
                            if (!TxtUtil.isEmpty(receiverList.get(i).getReadTime())) {
                                number++;
                            }
                        }
                        tvViewDetail.setText(number + "/" + receiverList.size());
                    } else {
                        ToastUtils.showShort("暂无相关数据");
                    }
                }

                @Override
                public void fail(String data) {
                    ToastUtils.showShort("获取数据失败，请重试");

                }

                @Override
                public void onFinished() {
                    DialogMaker.dismissProgressDialog();
                }
            });
        }
    }
}
