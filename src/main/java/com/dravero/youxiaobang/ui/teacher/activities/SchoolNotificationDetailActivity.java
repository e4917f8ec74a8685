/*
 * Shows one notification passed in as the "data" extra and marks it read for the current teacher
 * on the server. initView fills in the sender name, the content, the send time and the sender
 * avatar, falling back to a fixed label when the name is blank. queryAndupdateData then fetches
 * the notice's recipient list and finds the entry whose teId matches the stored teacher id. It
 * posts an update for that entry with the read time. The bean field carries the notice from the
 * view step to both network calls.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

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
import com.dravero.youxiaobang.entity.NotificationBean;
import com.dravero.youxiaobang.entity.headmaster.TeacherNoticeReceiver;

import custom.base.utils.TimeUtils;
import custom.base.utils.TxtUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchoolNotificationDetailActivity extends BaseActivity {
    private TextView name, time, content;
    /**
     * Set from R.id.head_img by SchoolNotificationDetailActivity_ViewBinding. ButterKnife requires
     * bound fields to be non-private.
     */
    @BindView(R.id.head_img)
    CircleImageView circleImageView;
    private NotificationBean bean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_notification_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);

        bean = (NotificationBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            if (!TxtUtil.isEmpty(bean.getSendName())) {
                name.setText(bean.getSendName());
            } else {
                name.setText("校长");
            }
            if (bean.getNotifiMemo() != null) {
                content.setText(bean.getNotifiMemo());
            }
            if (bean.getSendTime() != null) {
                // Keeps characters 5 to 15 of the send time. For the pattern "yyyy-MM-dd HH:mm:ss"
                // that leaves "MM-dd HH:mm", dropping the year and seconds.
                time.setText(bean.getSendTime().substring(5, 16));
            }
        }
        // A null image path passes null to Glide. Otherwise the relative path is appended to the
        // server base path.
        Glide.with(this).load(bean.getSendNameImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(bean.getSendNameImg())).into(circleImageView);
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // queryAndupdateData reads bean for snmId and siId, so it needs initView to have run
        // first.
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
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolNotifiMessageRecipient/queryList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("snmId", bean.getSnmId());
        params.addParameter("siId", bean.getSiId());
        // Fetches page 1 with up to 9999 recipients, so the current teacher's row can be found in
        // one request.
        params.addParameter("rows", 9999);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    List<TeacherNoticeReceiver> list = new Gson().fromJson(result, new TypeToken<List<TeacherNoticeReceiver>>() {
                    }.getType());
                    // The teacher id is stored as an int but compared in text form with equals
                    // against the receiver's teId. Only the first matching row is updated.
                    int id = SPUtils.getInstance().getInt("teId");
                    for (int i = 0; i < list.size(); i++) {
                        //更改老师阅读状态
                        if (("" + id).equals(list.get(i).getTeId())) {
                            updateReceiverStatus(list.get(i));
                            break;
                        }
                    }
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void updateReceiverStatus(TeacherNoticeReceiver receive) {
        if (receive != null) {
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolNotifiMessageRecipient/update");
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("snmId", receive.getSnmId());
            params.addParameter("snmrId", receive.getSnmrId());
            params.addParameter("teId", receive.getTeId());
            // The read time is the current device time, formatted by TimeUtils.
            params.addParameter("readTime", TimeUtils.getTimeStringByTimetamp(System.currentTimeMillis()));
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    // The response is not used; both branches simply end the callback.
                    if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                        return;
                    }
                }

                @Override
                public void fail(String data) {

                }
            });
        }
    }
}
