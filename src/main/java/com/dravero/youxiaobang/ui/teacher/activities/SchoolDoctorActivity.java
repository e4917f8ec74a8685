/*
 * Shows a two-tab list of student attendance records for a school doctor to review, and posts the
 * doctor's verdict on a single record back to the server. Each tab maps to a searchType, 0 or 1,
 * and getData replaces the list with the parsed server JSON each time it is called. postData
 * reports one record's check result and then reloads whichever tab's indicator is visible. The
 * data field is shared by the loader, the adapter and the item click handler, so a clicked
 * position indexes the most recently loaded list.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.student.StudentLeaveListBean;
import com.dravero.youxiaobang.ui.teacher.adapter.DoctorListAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchoolDoctorActivity extends BaseActivity {
    private ImageView tab1Iv, tab2Iv;
    private TextView tab1Tv, tab2Tv;
    private RecyclerView recyclerView;
    private DoctorListAdapter adapter;
    /**
     * Holds the most recently loaded records. A non-empty response replaces it, an empty one
     * clears it, and the item buttons read it by position.
     */
    private List<StudentLeaveListBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_doctor;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.school_staff_home_page_tab1).setOnClickListener(this);
        findViewById(R.id.school_staff_home_page_tab2).setOnClickListener(this);
        findViewById(R.id.back_ll).setOnClickListener(this);
        tab1Iv = (ImageView) findViewById(R.id.school_staff_home_page_tab1_iv);
        tab2Iv = (ImageView) findViewById(R.id.school_staff_home_page_tab2_iv);
        tab1Tv = (TextView) findViewById(R.id.school_staff_home_page_tab1_tv);
        tab2Tv = (TextView) findViewById(R.id.school_staff_home_page_tab2_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        data = new ArrayList<>();
        adapter = new DoctorListAdapter(data);
        recyclerView.setAdapter(adapter);
        // Loads searchType 0 at start, the same query that tapping the first tab sends.
        getData(0);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.school_staff_home_page_item_btn1://查看无误
                        // Button 1 sends isDoctorCheck 1 and button 2 sends 2 for the record at
                        // this position.
                        postData(position, 1);
                        break;
                    case R.id.school_staff_home_page_item_btn2://重新上传
                        postData(position, 2);
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.school_staff_home_page_tab1:
                // The tapped tab gets the highlight text color and a visible indicator, and the
                // other tab is reset. That tab's data is then reloaded. postData later reads the
                // indicator visibility to know which tab to refresh.
                tab1Tv.setTextColor(Color.parseColor("#8db723"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab1Iv.setVisibility(View.VISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                getData(0);
                break;
            case R.id.school_staff_home_page_tab2:
                tab2Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Iv.setVisibility(View.VISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                getData(1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the check result for one record: saId from the record at position, isDoctorCheck set
     * to type, and the current time from CommonUtils. The token goes in the body. The fail
     * callback does nothing.
     */
    private void postData(int position, int type) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentAttendance/update");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("saId", data.get(position).getSaId());
        params.addParameter("isDoctorCheck", type);
        params.addParameter("doctorCheckTime", CommonUtils.getTime());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The server answers with a boolean as text. Boolean.valueOf treats anything other
                // than "true" (ignoring case) as false, so any other body shows the failure toast.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("操作成功");
                    // A visible tab 2 indicator gives searchType 1, otherwise 0, so the list the
                    // user is looking at is the one refreshed.
                    getData(tab2Iv.getVisibility() == View.VISIBLE ? 1 : 0);
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * @param type search type sent to the server
     */
    private void getData(int type) {
        // Asks for page 1 with up to 1000 rows for the school id stored in preferences, so the
        // whole list comes from this single request.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentAttendance/queryListFromDoctor");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("searchType", type);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body and the literal "[]" both mean no records. In that case the
                // current list is cleared and a no-data toast is shown instead of parsing.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    // The TypeToken keeps the List element type for Gson, so the elements are
                    // built as StudentLeaveListBean objects.
                    data = new Gson().fromJson(result, new TypeToken<List<StudentLeaveListBean>>(){}.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关数据");
                }

            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
