/*
 * Lists system notifications for the signed-in teacher. initView sets up an empty list and
 * adapter, then getData posts the saved token, teId and an spId value and asks for the first page
 * of 100. A non-empty reply replaces data and is handed to the adapter, while an empty one only
 * shows a toast. No row click handling is set.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.SysNotifiBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.SystemMessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    /**
     * Starts empty and is replaced by the parsed list on each successful load.
     */
    private List<SysNotifiBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_system_message;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        data = new ArrayList<>();
        adapter = new SystemMessageAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        getData();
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
        // The user cannot cancel the dialog, so it blocks the page until the request finishes.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("sysNotifi/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        // Sent as spId but read from the preference key "sPid".
        params.addParameter("spId", SPUtils.getInstance().getInt("sPid"));
        // Only the first page of up to 100 messages is fetched, and nothing requests further
        // pages.
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or "[]" keeps the current list and shows the no-messages toast.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<SysNotifiBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("暂无系统消息");
                }
            }

            @Override
            public void fail(String data) {
                // Shows the message text that NetCallback passes on failure.
                ToastUtils.showShort(data);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Dismisses the dialog after success and failure alike.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
