/*
 * Lists school notifications and opens one in a detail screen when it is tapped. The intent extra
 * "type" chooses the source. A value of 1 loads the notices for the cached default child, keyed by
 * that child's siId, and any other value loads the teacher's notices by the stored teId and siId.
 * Both loaders parse the JSON array into the shared data field and hand it to the adapter. The
 * click handler reads that field by position and passes the item as a Serializable extra.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.NotificationBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.ui.teacher.adapter.SchoolNotificationAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchoolNotificationActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SchoolNotificationAdapter adapter;
    private List<NotificationBean> data;
    private StudentProfileBean bean;
    /**
     * Value of the "type" extra, or -1 when it is absent. Only 1 selects the student path.
     */
    private int type;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_notification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.teacher_school_notification_rv);
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            // The default child is read from CacheUtils under "defaultChild". getStudentData
            // dereferences it, so that entry must be cached before this screen is opened with type
            // 1.
            bean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
            // The request is asynchronous, so its callback reaches data and adapter only after
            // they are set up below.
            getStudentData();
        } else {
            getTeacherData();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new SchoolNotificationAdapter(data);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, SchoolNotificationDetailActivity.class);
                // Reads the field rather than the adapter, so it sees the list from the latest
                // response. The cast requires NotificationBean to be Serializable, and the detail
                // screen reads it back under "data".
                intent.putExtra("data", (Serializable) data.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
        }
    }

    private void getStudentData() {
        String keyUrl = "studentNotifiMessage/queryListEx";
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + keyUrl);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // For a child, recId carries the child's siId. The teacher request instead sends teId as
        // recId and the stored siId separately.
        params.addParameter("recId", bean.getSiId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or "[]" keeps the previous list and only shows a toast; nothing is
                // cleared.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<NotificationBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("未获取到通知");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void getTeacherData() {
        String keyUrl = "schoolNotifiMessage/queryList";
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + keyUrl);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // recId is the stored teacher id, and the school id is passed alongside it.
        params.addParameter("recId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    // Same parsing as the student path; the TypeToken keeps the
                    // List<NotificationBean> element type for Gson.
                    data = new Gson().fromJson(result, new TypeToken<List<NotificationBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("未获取到通知");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
