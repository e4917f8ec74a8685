/*
 * Lists the notifications sent to the default child and opens a detail screen for a tapped row.
 * The child's siId from the cached profile is sent as recId. The list loads once, from initView,
 * and only when a child is cached. Tapping any child view of a row passes that row's bean as the
 * data extra to StudentNotificationDetailActivity.
 */
package com.dravero.youxiaobang.ui.student.activities;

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
import com.dravero.youxiaobang.entity.student.StudentNotificationBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.ui.student.adapter.StudentNotificationAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生通知
 */
public class StudentNotificationActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private StudentNotificationAdapter adapter;
    /**
     * Replaced by the parsed response and given to the adapter, so a position from the click
     * handler indexes the same rows.
     */
    private List<StudentNotificationBean> data;
    private StudentProfileBean bean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_notification;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.teacher_school_notification_rv);
        bean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        if (bean != null) {
            getStudentData();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new StudentNotificationAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent(mActivity,StudentNotificationDetailActivity.class);
                // The bean is cast to Serializable so it can travel as the data extra, which the
                // detail screen reads back.
                intent.putExtra("data",(Serializable) data.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
        }
    }

    /**
     * 查学生通知
     */
    private void getStudentData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentNotifiMessage/queryListEx");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // Unlike the other list requests, no page or row limit is sent; the child's siId is passed
        // as recId.
        params.addParameter("recId",bean.getSiId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // On an empty response the previous list stays on screen and only a toast is
                // shown.
                if (!StringUtils.isEmpty(data) && !data.equals("[]")){
                    StudentNotificationActivity.this.data = new Gson().fromJson(data, new TypeToken<List<StudentNotificationBean>>(){}.getType());
                    adapter.setNewData(StudentNotificationActivity.this.data);
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showShort("未获取到通知");
                }
            }

            @Override
            public void fail(String data) {
            }
        });
    }
}
