/*
 * Shows the default child's leave history and links to the sick-leave and other-leave request
 * screens. The child profile is read from the cache in initView, and the list is fetched again on
 * every onResume, so a request filed on one of the linked screens appears on return. Each row's
 * button opens UploadSickResultActivity with that record's saId and leave note. With no cached
 * child nothing is fetched and the list stays empty.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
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
import com.dravero.youxiaobang.entity.student.StudentLeaveListBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.ui.student.adapter.ChildLeaveHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentLeaveActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; the click handler reads saId and the note by position, so getData
     * replaces this field and the adapter's data together.
     */
    private List<StudentLeaveListBean> data;
    private StudentProfileBean bean;
    private ChildLeaveHistoryAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_leave;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.student_leave_tv1).setOnClickListener(this);
        findViewById(R.id.student_leave_tv2).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.student_leave_req_rv);
        // May be null when no default child is cached; onResume checks it before loading.
        bean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new ChildLeaveHistoryAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()){
                    case R.id.button:
                        Intent intent = new Intent(mActivity,UploadSickResultActivity.class);
                        intent.putExtra("id",data.get(i).getSaId());
                        intent.putExtra("content",data.get(i).getLeaveNote());
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only at creation, refreshes the list after the user returns from a
        // leave or upload screen.
        if (bean != null) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
            case R.id.student_leave_tv1: //病假
                ActivityUtils.startActivity(StudentSickLeaveActivity.class);
                break;
            case R.id.student_leave_tv2: //其他请假
                ActivityUtils.startActivity(StudentOtherLeaveActivity.class);
                break;
        }
    }

    /**
     * 请假记录
     */
    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentAttendance/queryList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId",bean.getSiId());
        // Fetches page 1 with up to 300 records in one call.
        params.addParameter("rows",300);
        params.addParameter("page",1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // An empty body or an empty JSON array clears the shown list and tells the user
                // there is no history.
                if (!StringUtils.isEmpty(data) && !data.equals("[]")){
                    StudentLeaveActivity.this.data = new Gson().fromJson(data, new TypeToken<List<StudentLeaveListBean>>(){}.getType());
                    adapter.setNewData(StudentLeaveActivity.this.data);
                    adapter.notifyDataSetChanged();
                }else{
                    StudentLeaveActivity.this.data.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无历史请假数据");
                }
            }

            @Override
            public void fail(String data) {
            }
        });
    }

}
