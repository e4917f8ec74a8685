/*
 * Shows one notification passed in as the data extra, then marks it read for the current child.
 * initView fills the sender, text, time, avatar and position from the bean. initData then fetches
 * every recipient of that notice, finds the entry whose siId matches the child id stored in shared
 * preferences, and posts an update with the current time as readTime. The mark-read request
 * depends on bean having been read from the intent in initView.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.student.StudentNoticeReceive;
import com.dravero.youxiaobang.entity.student.StudentNotificationBean;

import custom.base.utils.TimeUtils;
import custom.base.utils.TxtUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生端的通知详情页
 */
public class StudentNotificationDetailActivity extends BaseActivity {

    private TextView name;
    private TextView time;
    private TextView content;
    private CircleImageView head_img;
    private StudentNotificationBean bean;

    /**
     * Bound by StudentNotificationDetailActivity_ViewBinding rather than by findViewById like the
     * other views.
     */
    @BindView(R.id.act_student_notification_detail_position)
    TextView tvPosition;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_notification_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        bean = (StudentNotificationBean) getIntent().getSerializableExtra("data");
        if (bean != null) {

            // Each field is set only when it is present, so a missing value leaves the layout's
            // default text.
            if (!TxtUtil.isEmpty(bean.getSendName())) {
                name.setText(bean.getSendName());
            }

            if (bean.getNotifiMemo() != null) {
                content.setText(bean.getNotifiMemo());
            }

            if (bean.getSendTime() != null) {
                // Keeps characters 5 to 15, so the string needs at least 16 characters; for a
                // yyyy-MM-dd HH:mm:ss string this gives MM-dd HH:mm, dropping the year and the
                // seconds.
                time.setText(bean.getSendTime().substring(5,16));
            }

            if (bean.getTeImg() != null){
                // The teacher image path is relative and is appended to the server base before
                // Glide loads it.
                Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/" + bean.getTeImg()).into(head_img);
            }
            // The position label is hidden when it is empty, so no blank row shows.
            if (TxtUtil.isEmpty(bean.getTePosition())){
                tvPosition.setVisibility(View.GONE);
            }else{
                tvPosition.setVisibility(View.VISIBLE);
                tvPosition.setText(bean.getTePosition());
            }
        }
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Marks the notice read as soon as the screen sets up, without any user action.
        queryAndupdateData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
        }
    }


    private void queryAndupdateData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentlNotifiMessageRecipient/queryList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("snmId", bean.getSnmId());
        // Page 1 with up to 9999 rows fetches every recipient of this notice in one call.
        params.addParameter("rows", 9999);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                if (!StringUtils.isEmpty(data) && !data.equals("[]")) {
                    List<StudentNoticeReceive> list = new Gson().fromJson(data, new TypeToken<List<StudentNoticeReceive>>() {
                    }.getType());
                    // The current child's id comes from shared preferences, not from the cached
                    // profile that the list screens use.
                    int siid = SPUtils.getInstance().getInt("default_child_id");
                    // mark the current child's receipt of this notice as read
                    for (int i = 0; i < list.size(); i++) {
                        // getSiId is compared as text, so the int id is turned into a string
                        // first; the loop stops at the first match, and nothing is sent if no
                        // entry matches.
                        if (("" + siid).equals(list.get(i).getSiId())) {
                            updateReceiverStatus(list.get(i));
                            return;
                        }
                    }

                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Posts the read receipt for one recipient entry: it echoes the entry's snmId, snmrId and
     * siId, stamps readTime with the current time formatted by TimeUtils, and ignores the reply.
     */
    private void updateReceiverStatus(StudentNoticeReceive studentNotificationBean) {
        if (studentNotificationBean != null) {
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentlNotifiMessageRecipient/update");
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("snmId", studentNotificationBean.getSnmId());
            params.addParameter("snmrId", studentNotificationBean.getSnmrId());
            params.addParameter("siId", studentNotificationBean.getSiId());
            params.addParameter("readTime", TimeUtils.getTimeStringByTimetamp(System.currentTimeMillis()));
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String data) {

                }

                @Override
                public void fail(String data) {

                }
            });
        }
    }
}
