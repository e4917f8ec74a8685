/*
 * Shows attendance for each class of the saved campus and opens a class's own attendance page when
 * a row's child view is tapped. initView builds an empty list and adapter, then getData posts the
 * saved token and siId. On success the JSON array replaces data, is sorted and is handed to the
 * adapter. The click listener reads the field data, so it sees the loaded list and its positions
 * match the adapter's rows.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dravero.youxiaobang.entity.student.StudentAttendanceBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.StudentAttendenceAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学生考勤：全校各班的出勤情况
 */
public class StudentAttendenceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private StudentAttendenceAdapter adapter;
    /**
     * Replaced by the parsed list on success; after setNewData the adapter holds this same list
     * object, so click positions index the rows shown.
     */
    private List<StudentAttendanceBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_attendence;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        data = new ArrayList<>();
        adapter = new StudentAttendenceAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 跳转班级考勤
                Intent intent = new Intent(mActivity, ClassAttendenceActivity.class);
                intent.putExtra("id", data.get(position).getCiId());
                intent.putExtra("tel", data.get(position).getMobileTel());
                startActivity(intent);
            }
        });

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
        // The user cannot cancel the dialog, so it blocks the page until onFinished dismisses it.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentAttendance/attendanceList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // siId is the saved campus id, which SwitchCampusActivity rewrites after a campus switch.
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or an empty JSON array both show the no-data toast and leave the
                // previous list on screen.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<StudentAttendanceBean>>() {
                    }.getType());
                    // 按年级排列，同一年级的班级相连（适配器据此显示年级标题）
                    Collections.sort(data);
                    // From here the adapter and the field data refer to the same sorted list.
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("暂无相关数据");
                }
            }

            @Override
            public void fail(String data) {
                // Shows the error text that NetCallback passes on failure.
                ToastUtils.showShort(data);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so the dialog closes on every outcome.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
