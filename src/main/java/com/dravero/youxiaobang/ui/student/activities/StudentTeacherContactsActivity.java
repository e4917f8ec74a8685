/*
 * Lists the teachers of the cached default child's class and opens the dialer for a teacher's
 * mobile number when a child view in that teacher's row is clicked. initView reads the
 * "defaultChild" profile and, if there is one, getData posts one request for a single page of up
 * to 100 teachers of that class id. A non-empty reply is parsed with Gson into a new list that
 * becomes both the data field and the adapter's data, so the click handler and the adapter index
 * the same list.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.net.Uri;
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
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.entity.student.StudentTeacherBean;
import com.dravero.youxiaobang.ui.student.adapter.StudentTeacherContactAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentTeacherContactsActivity extends BaseActivity {
    private RecyclerView rv;
    private StudentProfileBean bean;
    /**
     * This field is reassigned when teachers load. The click listener reads it at click time, so
     * it always sees the list the adapter currently shows.
     */
    private List<StudentTeacherBean> data;
    private StudentTeacherContactAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_teacher_contacts;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.student_teacher_contacts_rv);
        bean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        // The request is asynchronous, so its callback runs after the list and adapter below have
        // been created.
        if (bean != null) {
            getData();
        }
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new StudentTeacherContactAdapter(data);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A row whose mobile number is empty shows a failure toast instead of opening the
                // dialer.
                if (!StringUtils.isEmpty(data.get(position).getMobileTel())) {
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(position).getMobileTel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("拨号失败");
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
            default:
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("classTeacher/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", bean.getClassId());
        // Only the first page is requested, so a class with more than 100 teacher records shows
        // the first 100.
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or "[]" leaves the current list as it is and only shows a toast.
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    ToastUtils.showShort("无教师通讯录信息");
                } else {
                    data = new Gson().fromJson(result, new TypeToken<List<StudentTeacherBean>>() {
                    }.getType());
                    // setNewData points the adapter at the parsed list, matching the reassigned
                    // data field.
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
