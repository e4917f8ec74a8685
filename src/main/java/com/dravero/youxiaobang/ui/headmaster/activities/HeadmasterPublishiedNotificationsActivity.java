/*
 * Lists published notifications filtered by the stored teId, sent as recId, and the stored siId,
 * and opens the detail screen for a tapped entry. The request starts inside initView before the
 * adapter exists. This relies on the callback arriving after initView returns, by which time the
 * adapter below has been assigned.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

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
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.NotificationBean;
import com.dravero.youxiaobang.ui.student.adapter.HeadmasterPublishedNotificationAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeadmasterPublishiedNotificationsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Reassigned to the parsed list on success, so clicks always index into the latest list shown.
     */
    private List<NotificationBean> data;
    private HeadmasterPublishedNotificationAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.act_headmaster_making_notifications;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        getData();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new HeadmasterPublishedNotificationAdapter(data);
        recyclerView.setAdapter(adapter);


    }

    @Override
    public void initListener() {
        super.initListener();
        //点击item进入详情页面
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, HeadmasterNotificationDetailActivity.class);
                // The detail screen reads this same "data" extra back as a NotificationBean.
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

    private void getData() {
        // Touches outside the dialog do not close it; it stays up until onFinished.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoolNotifiMessage/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("recId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        // Asks for 9999 rows on page 1, so all notifications come back in one request.
        params.addParameter("rows", 9999);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {

                    // Replaces the data field with a new list instead of filling it, so item
                    // clicks read from the same list the adapter now shows.
                    data = new Gson().fromJson(result, new TypeToken<List<NotificationBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();

                } else {
                    // An empty body or "[]" leaves the current list in place and only shows a
                    // toast.
                    ToastUtils.showShort("暂无相关数据");
                }
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Dismissed whatever the outcome, because fail does nothing itself.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
