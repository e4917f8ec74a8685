/*
 * Shows leave records in two tabs: students' leave and the teacher's own leave, each with its own
 * RecyclerView, list and adapter. initView fetches only the student records. Tapping a tab
 * switches the text colours, indicators and visible list, then refetches that tab's records. Both
 * fetches show a non-cancelable progress dialog that is dismissed in onFinished, clear their list,
 * and keep only records whose isApproval is not 0.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.TeacherLeaveListBean;
import com.dravero.youxiaobang.entity.student.StudentLeaveListBean;
import com.dravero.youxiaobang.ui.teacher.adapter.StudentLeaveAdapter;
import com.dravero.youxiaobang.ui.teacher.adapter.TeacherLeaveAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @projectName: YouXiaoBang
 * @packageName: com.dravero.youxiaobang.ui.teacher.activities
 * @description: 请假历史记录
 */
public class LeaveHistoryActivity extends BaseActivity {

    /**
     * Index 1 is the student-leave tab and index 2 is the teacher's own leave; each list is owned
     * by the adapter with the same index.
     */
    private RecyclerView recyclerView1, recyclerView2;
    private List<StudentLeaveListBean> data1;
    private List<TeacherLeaveListBean> data2;
    private StudentLeaveAdapter adapter1;
    private TeacherLeaveAdapter adapter2;

    /**
     * Tab indicator icons and labels, restyled in onClick to mark the selected tab.
     */
    private ImageView tab1Iv, tab2Iv;
    private TextView tab1Tv, tab2Tv;
    @Override
    public int getLayoutID() {
        return R.layout.activity_leave_history;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        /**
         * recycler_view1 学生请假
         * recycler_view2 我的请假
         */
        recyclerView1 = findViewById(R.id.recycler_view1);
        // Each list is created empty and handed to its adapter right away, so the adapter starts
        // with an empty, non-null list.
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        data1 = new ArrayList<>();
        adapter1 = new StudentLeaveAdapter(data1);
        recyclerView1.setAdapter(adapter1);

        recyclerView2 = findViewById(R.id.recycler_view2);
        recyclerView2.setLayoutManager(new LinearLayoutManager(mActivity));
        data2 = new ArrayList<>();
        adapter2 = new TeacherLeaveAdapter(data2);
        recyclerView2.setAdapter(adapter2);

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.tab_ll_one).setOnClickListener(this);
        findViewById(R.id.tab_ll_two).setOnClickListener(this);

        tab1Iv = findViewById(R.id.school_staff_home_page_tab1_iv);
        tab2Iv = findViewById(R.id.school_staff_home_page_tab2_iv);
        tab1Tv = findViewById(R.id.school_staff_home_page_tab1_tv);
        tab2Tv = findViewById(R.id.school_staff_home_page_tab2_tv);

        // Only student records load at start; the teacher list stays empty until the second tab is
        // first tapped.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
                // 学生请假记录
            case R.id.tab_ll_one:
                // The selected tab's label gets one colour and the other label a second one. The
                // unselected indicator is INVISIBLE, so it keeps its space, while the hidden list
                // is GONE and takes none.
                tab1Tv.setTextColor(Color.parseColor("#8db723"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab1Iv.setVisibility(View.VISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                recyclerView1.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.GONE);
                // Every tap refetches; nothing is cached between tab switches.
                getData();
                break;
                // 我的请假记录
            case R.id.tab_ll_two:
                tab2Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Iv.setVisibility(View.VISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                recyclerView1.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.VISIBLE);
                getMyData();
                break;
        }
    }

    /**
     * 获取学生请假记录
     */
    private void getData(){
        // The dialog cannot be cancelled, so it stays up until onFinished dismisses it after the
        // request ends.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("studentAttendance/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // ciId 0 with rows 1000 and page 1 asks for a single page of up to 1000 records.
        params.addParameter("ciId", 0);
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The list is cleared before the result is checked, so repeated tab taps do not
                // pile up duplicate records.
                data1.clear();
                if (!StringUtils.isEmpty(result) && !result.equals("[]")){
                    // 数据解析
                    List<StudentLeaveListBean> mData1 = new Gson().fromJson(result, new TypeToken<List<StudentLeaveListBean>>(){}.getType());
                    for (int i = 0; i < mData1.size(); i ++){
                        // Records whose isApproval is 0 are dropped. For example, a response with
                        // isApproval values 0, 1 and 2 leaves two rows.
                        if (mData1.get(i).getIsApproval() != 0){
                            data1.add(mData1.get(i));
                        }
                    }
                    adapter1.setNewData(data1);
                    adapter1.notifyDataSetChanged();
                    // This toast covers a non-empty response where every record was filtered out;
                    // the else branch covers an empty or "[]" body.
                    if (data1.size() == 0){
                        ToastUtils.showShort("暂无相关数据");
                    }
                }else {
                    ToastUtils.showShort("暂无学生请假信息");
                }
            }
            @Override
            public void fail(String data) {

            }

            // Runs once the request has ended, whether success or fail was called, so the progress
            // dialog is always removed.
            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });

    }

    /**
     * 获取我的请假记录
     */
    private void getMyData(){
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("teacherAttendance/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // Unlike the student query, this one is scoped by school and teacher ids read from
        // SPUtils, not by class id.
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                data2.clear();
                if (!StringUtils.isEmpty(result) && !result.equals("[]")){
                    // 数据解析
                    List<TeacherLeaveListBean> mData2 = new Gson().fromJson(result, new TypeToken<List<TeacherLeaveListBean>>(){}.getType());
                    // Same isApproval filter as the student list, applied to the teacher's own
                    // records.
                    for (int i = 0; i < mData2.size(); i ++){
                        if (mData2.get(i).getIsApproval() != 0){
                            data2.add(mData2.get(i));
                        }
                    }
                    adapter2.setNewData(data2);
                    adapter2.notifyDataSetChanged();
                    if (data2.size() == 0){
                        ToastUtils.showShort("暂无相关数据");
                    }
                }else {
                    ToastUtils.showShort("暂无我的请假信息");
                }
            }
            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
