/*
 * Shows one class's attendance in two lists, taking the class id and the teacher's phone number
 * from the "id" and "tel" intent extras. getData fetches the records for that class, and setData
 * splits them by listType into the two adapters. Tapping a child view in the first list opens
 * StudentLeaveDetailActivity for that record, and the contact button opens the dialer with the
 * teacher's number.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.net.Uri;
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
import com.dravero.youxiaobang.entity.ClassStudentAttendanceBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.ClassAttendenceAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ClassAttendenceActivity extends BaseActivity {

    private int ciId;
    private RecyclerView rv1, rv2;
    /**
     * Parsed server list; it is replaced whole by each reply, while data1 and data2 hold the split
     * that the adapters show.
     */
    private List<ClassStudentAttendanceBean> data;
    private List<ClassStudentAttendanceBean> data1, data2;
    private ClassAttendenceAdapter adapter1, adapter2;
    private String teacherTel = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_class_attendence;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.class_attendence_contact_teacher_tv).setOnClickListener(this);

        rv1 = (RecyclerView) findViewById(R.id.class_attendence_rv1);
        rv2 = (RecyclerView) findViewById(R.id.class_attendence_rv2);

        data = new ArrayList<>();
        // -1 is the default when no "id" extra was passed; that case shows a toast and finishes
        // without a request.
        ciId = getIntent().getIntExtra("id", -1);
        teacherTel = getIntent().getStringExtra("tel");
        if (ciId != -1) {
            getData();
        } else {
            ToastUtils.showShort("获取数据失败");
            finish();
        }

        data1 = new ArrayList<>();
        data2 = new ArrayList<>();

        adapter1 = new ClassAttendenceAdapter(data1);
        adapter2 = new ClassAttendenceAdapter(data2);

        rv1.setLayoutManager(new LinearLayoutManager(mActivity));
        rv2.setLayoutManager(new LinearLayoutManager(mActivity));

        rv1.setAdapter(adapter1);
        rv2.setAdapter(adapter2);

        // Only the first list gets this listener, so only records with listType 0 open the leave
        // detail; position indexes data1, the list this adapter shows.
        adapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 跳转学生请假详情
                Intent intent = new Intent(mActivity, StudentLeaveDetailActivity.class);
                intent.putExtra("id", data1.get(position).getSaId());
                intent.putExtra("tel", teacherTel);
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
            case R.id.class_attendence_contact_teacher_tv:
                // StringUtils.isEmpty treats a null tel, from a missing extra, the same as an
                // empty one.
                if (!StringUtils.isEmpty(teacherTel)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teacherTel));
                    // FLAG_ACTIVITY_NEW_TASK
                    // 如果设置了这个标志位，会将目标Activity放入一个新的task当中。
                    // 如果要开启Activity的对象不是一个Activity对象，
                    // 就必须要将这个标志位设置为true
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("拨号失败");
                }
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classStudents/queryAttendanceList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", ciId);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(final String result) {
                // An empty reply or the literal "[]" shows a no-data toast and leaves both lists
                // empty.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<ClassStudentAttendanceBean>>() {
                    }.getType());
                    setData();
                } else {
                    ToastUtils.showShort("暂无相关数据");
                }

            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Appends to data1 and data2 without clearing them. For listTypes 0, 1, 0, 2 the first list
     * gets two records, the second gets one, and the record with type 2 is shown nowhere.
     */
    private void setData() {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getListType() == 0) {
                    data1.add(data.get(i));
                } else if (data.get(i).getListType() == 1) {
                    data2.add(data.get(i));
                }
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
            }
        }
    }
}
