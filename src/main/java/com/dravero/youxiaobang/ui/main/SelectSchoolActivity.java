/*
 * Lists the schools for the province, city and area passed in the intent and routes a tapped
 * school by the "selectSchoolType" value kept in CacheUtils. The student and default flows close
 * the province, city and area pickers and any earlier start screen, then reopen that start screen
 * carrying the chosen school. The headmaster, teacher and staff switch flows first fetch the
 * schools already linked to the stored teId and reject a duplicate. They then post
 * teacherInfo/update with an identity code and open the next screen on a "true" reply. The
 * DialogMaker progress dialog shown before a request is dismissed from the request callbacks.
 */
package com.dravero.youxiaobang.ui.main;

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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SchoolListAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.HeadmasterCampusBean;
import com.dravero.youxiaobang.entity.SchoolListBean;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectCashierTeacherActivity;
import com.dravero.youxiaobang.ui.student.activities.StudentStartSelectSchoolActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectSchoolActivity extends BaseActivity {
    /**
     * Backing list for the adapter; a successful load replaces it with the parsed list, and item
     * clicks index into it by adapter position.
     */
    private List<SchoolListBean> data;
    private RecyclerView rv;
    /**
     * Region filters read once from the intent extras; area is sent to the server under the name
     * "county".
     */
    private String province;
    private String city;
    private String area;

    private SchoolListAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_school;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.select_school_add_tv).setOnClickListener(this);

        rv = findViewById(R.id.school_list_rv);

        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");

        // Dismissed in the onFinished of getSchoolData, so it closes on both success and failure.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        getSchoolData();

        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new SchoolListAdapter(data);
        rv.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // A missing cache entry reads as "", which matches no switch value and falls to
                // the default branch.
                if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("student")) {
                    Intent intent = new Intent(mActivity, StudentStartSelectSchoolActivity.class);
                    // The bean travels as a Serializable extra under "data", the key the start
                    // screens read back.
                    intent.putExtra("data", (Serializable) data.get(position));

                    // Closing the picker chain and any existing start screen before finishing this
                    // one leaves the new start screen as the only copy on the back stack.
                    ActivityUtils.finishActivity(SelectProvinceActivity.class);
                    ActivityUtils.finishActivity(SelectCityActivity.class);
                    ActivityUtils.finishActivity(SelectAreaActivity.class);
                    ActivityUtils.finishActivity(StudentStartSelectSchoolActivity.class);
                    finish();
                    ActivityUtils.startActivity(intent);
                } else if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("head_master_switch")) {
                    // Only this branch shows a progress dialog up front; getData and updateSchool
                    // dismiss it on each exit path.
                    DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
                    getData(data.get(position).getSiId());
                } else if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("teacher_switch")){
                    // Teacher and staff switches share one lookup; the identity code they send is
                    // chosen later in updateTeacherSchool from the same cache value.
                    getTeacherData(data.get(position).getSiId());
                } else if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("staff_switch")){
                    getTeacherData(data.get(position).getSiId());
                } else {
                    // Default branch, reached for example with the "other" value that
                    // StartSelectSchoolActivity writes.
                    Intent intent = new Intent(mActivity, StartSelectSchoolActivity.class);
                    intent.putExtra("data", (Serializable) data.get(position));

                    ActivityUtils.finishActivity(SelectProvinceActivity.class);
                    ActivityUtils.finishActivity(SelectCityActivity.class);
                    ActivityUtils.finishActivity(SelectAreaActivity.class);
                    ActivityUtils.finishActivity(StartSelectSchoolActivity.class);
                    finish();
                    ActivityUtils.startActivity(intent);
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

            case R.id.select_school_add_tv:
                showDialog();
                break;
        }
    }

    /**
     * Posts one page of at most 50 schools filtered by region, with empty name and keyword
     * filters; schools beyond the first 50 are not listed.
     */
    private void getSchoolData() {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "schoolInfo/queryList");
        params.addBodyParameter("rows", "50");
        params.addBodyParameter("page", "1");
        params.addBodyParameter("province", province);
        params.addBodyParameter("city", city);
        params.addBodyParameter("county", area);
        params.addBodyParameter("schoolName", "");
        params.addBodyParameter("keyword", "");
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // An empty body or an empty JSON array leaves the current list untouched and only
                // shows a toast.
                if (StringUtils.isEmpty(data) || data.equals("[]")) {
                    ToastUtils.showShort("暂无相关数据");
                } else {
                    // The field is reassigned so the click handler indexes the same list the
                    // adapter now shows.
                    SelectSchoolActivity.this.data = new Gson().fromJson(data, new TypeToken<List<SchoolListBean>>() {
                    }.getType());
                    adapter.setNewData(SelectSchoolActivity.this.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort(data);
            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    //找不到学校弹窗
    private void showDialog() {
        // Offers a phone number when the wanted school is not listed; confirming dismisses the
        // dialog and opens the dialer with the number filled in, without placing the call.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        //加载自定义的布局文件
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.do_not_find_school_layout, null);
        //获取布局文件中的按钮
        final Button confirm_btn = dialogView.findViewById(R.id.register_dialog_confirm_btn);

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-12345678"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Checks the headmaster's linked schools (first 100 from schoolLeadership) for resultId before
     * adding it. For example, with resultId 7 and a reply listing siId 3 and 7, the loop hits 7,
     * dismisses the dialog, shows the duplicate toast and returns; with no match, updateSchool(7)
     * runs.
     */
    private void getData(final int resultId) {

        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "schoolLeadership/querySchoolList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // An empty reply means nothing is linked yet, so the code falls through to the
                // update below.
                if (StringUtils.isEmpty(data) || data.equals("[]")) {

                } else {
                    List<HeadmasterCampusBean> result = new Gson().fromJson(data, new TypeToken<List<HeadmasterCampusBean>>() {
                    }.getType());
                    for (int i = 0; i < result.size(); i++) {
                        if (resultId == result.get(i).getSiId()) {
                            DialogMaker.dismissProgressDialog();
                            ToastUtils.showShort("已经添加过该学校，请勿重复添加");
                            return;
                        }
                    }
                }
                // The progress dialog stays open here; updateSchool dismisses it in its
                // onFinished.
                updateSchool(resultId);
            }

            @Override
            public void fail(String data) {
                DialogMaker.dismissProgressDialog();
                ToastUtils.showShort("网络错误，请重试");
            }

            // Both fail and onError dismiss the dialog and show the same retry toast, since
            // updateSchool will not run on these paths.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DialogMaker.dismissProgressDialog();
                ToastUtils.showShort("网络错误，请重试");
            }
        });

    }


    /**
     * Same duplicate check as getData but against the schoolStaff list, continuing to
     * updateTeacherSchool when the school is not yet linked.
     */
    private void getTeacherData(final int resultId){
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "schoolStaff/querySchoolList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                if (StringUtils.isEmpty(data) || data.equals("[]")) {

                } else {
                    List<HeadmasterCampusBean> result = new Gson().fromJson(data, new TypeToken<List<HeadmasterCampusBean>>() {
                    }.getType());
                    for (int i = 0; i < result.size(); i++) {
                        if (resultId == result.get(i).getSiId()) {
                            DialogMaker.dismissProgressDialog();
                            ToastUtils.showShort("已经添加过该学校，请勿重复添加");
                            return;
                        }
                    }
                }
                updateTeacherSchool(resultId);
            }

            @Override
            public void fail(String data) {
                DialogMaker.dismissProgressDialog();
                ToastUtils.showShort("网络错误，请重试");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DialogMaker.dismissProgressDialog();
                ToastUtils.showShort("网络错误，请重试");
            }
        });
    }
    /**
     * Links the school to the stored teId with identity code 2. Boolean.valueOf treats only
     * "true", in any case, as success; any other body shows the failure toast.
     */
    private void updateSchool(final int schoolId) {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "teacherInfo/update");
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", schoolId);
        params.addParameter("teacherIdentity", 2);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                if (Boolean.valueOf(data)) {
                    Intent intent = new Intent(mActivity, SelectCashierTeacherActivity.class);
                    intent.putExtra("id", schoolId);
                    // Clearing the task means pressing back on the next screen does not return to
                    // these pickers.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("添加校区失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort(data);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void updateTeacherSchool(final int schoolId){
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "teacherInfo/update");
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", schoolId);
        // The identity is 0 for teacher_switch and 1 for staff_switch, the only two cache values
        // that lead here.
        if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("teacher_switch")){
            params.addParameter("teacherIdentity", 0);
        } else if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("staff_switch")){
            params.addParameter("teacherIdentity", 1);
        }
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                if (Boolean.valueOf(data)) {
                    // On success the user waits for approval; the cleared task again drops the
                    // picker screens.
                    Intent intent = new Intent(mActivity, TeacherWaitApprovalActivity.class);
                    intent.putExtra("id", schoolId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("添加校区失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort(data);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
