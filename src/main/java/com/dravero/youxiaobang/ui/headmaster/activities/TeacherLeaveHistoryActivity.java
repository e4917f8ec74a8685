/*
 * Shows the headmaster the teacher leave requests that have already been decided, loaded from the
 * server when the screen opens. initView sets up the list, the adapter and the phone-dial click
 * handling, and getData fills the shared data list that the adapter displays. postData sends an
 * approval decision for one row and reloads the list when the server reports success. show opens a
 * confirm dialog whose confirm button calls postData.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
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
import com.dravero.youxiaobang.entity.TeacherLeaveListBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.HeadMasterTeacherLeaveHistoryAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 请假审批历史界面
 */

public class TeacherLeaveHistoryActivity extends BaseActivity {
    /**
     * This is the same list instance the adapter holds. getData clears it and refills it in place,
     * and postData reads entries from it by adapter position, so list positions match the rows on
     * screen.
     */
    private List<TeacherLeaveListBean> data;
    private HeadMasterTeacherLeaveHistoryAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_leave_history;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.teacher_leave_history_rv);
        // getData only starts an asynchronous request. Its success callback, which uses data and
        // adapter, runs after the response arrives.
        getData();
        data = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new HeadMasterTeacherLeaveHistoryAdapter(data);
        recyclerView.setAdapter(adapter);
        // Only child views that the adapter registers with addOnClickListener reach this listener.
        // The phone text and the phone icon both open the dialer with the number of that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.phone:
                    case R.id.phone_iv:
                        // A null or empty number shows a failure toast instead of opening the
                        // dialer with a bare "tel:" URI.
                        if (!StringUtils.isEmpty(data.get(position).getMobileTel())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(position).getMobileTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("拨号失败");
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            // Opens a new instance of this same screen.
            case R.id.teacher_leave_history_tv:
                ActivityUtils.startActivity(TeacherLeaveHistoryActivity.class);
                break;
        }
    }

    /**
     * Requests page 1 with up to 400 rows for the school whose siId is stored locally. It keeps
     * only records whose isApproval is not 0, so pending requests (which the adapter labels 等待审批)
     * never appear here.
     */
    private void getData() {
        // 加载框
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...")
                .setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherAttendance/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows", 400);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Clearing first means a reload after postData replaces the rows instead of
                // appending to them. An empty or "[]" response leaves the list empty.
                data.clear();
                // Example: if the server returns three records with isApproval 0, 1 and 2, data
                // ends up with the last two and two rows show. If all three are 0, data is empty
                // and the "no data" toast shows.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    List<TeacherLeaveListBean> data1 = new Gson().fromJson(result, new TypeToken<List<TeacherLeaveListBean>>() {
                    }.getType());
                    for (int i = 0; i < data1.size(); i++) {
                        if (data1.get(i).getIsApproval() != 0) {
                            data.add(data1.get(i));
                        }
                    }
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                    if (data.size() == 0) {
                        ToastUtils.showShort("暂无相关数据");
                    }
                } else {
                    ToastUtils.showShort("暂无相关数据");
                }
            }

            @Override
            public void fail(String data) {
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // 取消加载框
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    //弹框显示
    private void show(String content, final int type, final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        final View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView title = (TextView) dialogView.findViewById(R.id.dialog_content);
        title.setText(content);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData(position, type);
                dialog.dismiss();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Sends the row's taId, teId and siId, the time from CommonUtils.getTime, the stored user name
     * as the checker, and type as isApproval. The reply text goes through Boolean.valueOf, so only
     * "true" in any letter case counts as success and triggers getData. Any other text, including
     * null, shows the failure toast.
     */
    private void postData(final int position, int type) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherAttendance/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // position must still index data at this moment. The entries are read here while the
        // request is built, before any reload changes the list.
        params.addParameter("taId", data.get(position).getTaId());
        params.addParameter("teId", data.get(position).getTeId());
        params.addParameter("siId", data.get(position).getSiId());
        params.addParameter("checkTime", CommonUtils.getTime());
        params.addParameter("checkMan", SPUtils.getInstance().getString("name"));
        params.addParameter("isApproval", type);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("操作成功");
                    getData();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("操作失败");
            }
        });
    }
}
