/*
 * Lists the teacher's saved notification templates and passes a chosen one's note text out through
 * EventBus as a HomeWorkTempletEvent. The list loads once in initView and again in onRestart, so a
 * template added in the add screen shows up on return. A tap posts the note and closes this
 * screen. A long press only shows the note as a toast.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.NotificationTempletBean;
import com.dravero.youxiaobang.event.HomeWorkTempletEvent;
import com.dravero.youxiaobang.ui.teacher.adapter.MyTempletAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的模板
 */
public class MyTempletActivity extends BaseActivity {

    private RecyclerView rv;
    private MyTempletAdapter adapter;
    private List<NotificationTempletBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_templet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.add_tv).setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.recycler_view);
        data = new ArrayList<>();
        adapter = new MyTempletAdapter(data);
        rv.setAdapter(adapter);
        // Listeners are attached after the request starts. They read the data field at click time,
        // so they see whatever list the last successful load stored.
        getData();
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtils.showShort(data.get(position).getNote());
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is delivered through EventBus rather than an activity result, so
                // the receiving screen must be subscribed for the note to arrive.
                EventBus.getDefault().post(new HomeWorkTempletEvent(data.get(position).getNote()));
                finish();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.add_tv:
                Intent intent = new Intent(mActivity, TeacherAddTempletActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "notifiMessageTemplate/queryList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        // Requests page 1 with up to 1000 rows, so the templates arrive in a single call.
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<NotificationTempletBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("暂无通知模板数据");
                }

            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
