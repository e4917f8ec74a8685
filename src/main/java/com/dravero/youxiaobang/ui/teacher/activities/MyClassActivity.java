/*
 * Shows the teacher's classes at the current school and opens either a class's detail screen or
 * the course selection screen. The list is fetched again on every onResume, so changes made in
 * screens launched from here appear on return. The fetch sends the teacher and school ids stored
 * in SPUtils and parses the JSON array into the adapter. The child click listener then reads the
 * data field by position to build the detail intent.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import com.dravero.youxiaobang.entity.TeacherMyClassListBean;
import com.dravero.youxiaobang.ui.teacher.adapter.MyClassAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 老师班级管理界面
 */
public class MyClassActivity extends BaseActivity {

    private RecyclerView rv;
    private MyClassAdapter adapter;
    /**
     * List the adapter is currently showing. Each fetch replaces it, and the click listener reads
     * this field, so click positions refer to the latest list.
     */
    private List<TeacherMyClassListBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_my_class;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.teacher_manage_class_tv).setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.teacher_my_class_rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new MyClassAdapter(data);
        rv.setAdapter(adapter);
        // Clicks on child views, not whole items, open the detail screen. It receives the class
        // id, ctId, position name, teacher type, and a display name made of the grade text from
        // CommonUtils, the class number and a fixed suffix.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, ClassDetailActivity.class);
                intent.putExtra("id", data.get(position).getCiId());
                intent.putExtra("ctId",data.get(position).getCtId());
                intent.putExtra("positionName", data.get(position).getPositionName());
                intent.putExtra("teacherType", data.get(position).getTeacherType());
                intent.putExtra("name", CommonUtils.getGradeString(data.get(position).getGradeNumber())+data.get(position).getClassNumber()+"班");
                ActivityUtils.startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.teacher_manage_class_tv:
                Intent intent = new Intent(mActivity, SelectKeChengActivity.class);
                // Passes the saved school id and the type code "TAC" to the course selection
                // screen.
                intent.putExtra("id", SPUtils.getInstance().getInt("siId"));
                intent.putExtra("type", "TAC");
                startActivity(intent);
                break;
        }
    }


    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "classTeacher/queryListEx");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or a literal "[]" means no classes: the adapter gets a new empty
                // list and a toast is shown. Any other reply is parsed by Gson as a list of
                // classes.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<TeacherMyClassListBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                }else {
                    data = new ArrayList<>();
                    adapter.setNewData(data);
                    ToastUtils.showShort("无班级信息");
                }
            }

            // Failures are ignored, so the previously shown list stays on screen.
            @Override
            public void fail(String data) {

            }
        });
    }
}
