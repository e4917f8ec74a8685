/*
 * Lets a teacher or staff member switch to another campus and re-enter the app as that campus. It
 * loads the campus list into a RecyclerView. Tapping an item shows a blocking progress dialog and
 * asks the server to make that campus the default. A positive reply triggers a fresh login with
 * the cached phone and password. The login stores the new token and ids, clears the task, and
 * opens the role's main screen or the waiting-for-approval screen. Tapping the "rl" row instead
 * opens province selection and records "selectSchoolType" in the cache; the login later reads that
 * value to choose the identity and the destination.
 */
package com.dravero.youxiaobang.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.HeadmasterCampusBean;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.SwitchCampusAdapter;
import com.dravero.youxiaobang.ui.main.SelectProvinceActivity;
import com.dravero.youxiaobang.ui.main.TeacherWaitApprovalActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 切换校区界面
 */

public class TeacherSwitchCampusActivity extends BaseActivity {
    private TextView nameTv;
    private RecyclerView recyclerView;
    private SwitchCampusAdapter adapter;
    /**
     * getData replaces this list with the parsed reply and passes it to the adapter, so item
     * positions in the click handler index the same list the adapter shows.
     */
    private List<HeadmasterCampusBean> data;
    /**
     * Filled from the "type" intent extra; only "teacher" and "staff" write a selection type in
     * onClick.
     */
    private String typeStr = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_switch_campus;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.switch_campus_tv).setOnClickListener(this);
        findViewById(R.id.switch_campus_iv).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.rl).setOnClickListener(this);
        nameTv = findViewById(R.id.name);
        recyclerView = findViewById(R.id.recycler_view);
        // The request is asynchronous, and its callback uses the adapter that is created further
        // down in this same method.
        getData();
        typeStr = getIntent().getStringExtra("type");


        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new SwitchCampusAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_view:
                        // This dialog cannot be dismissed by the user; the failure branches of
                        // setDefaultCampus close it, or the end of actionLogin does.
                        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
                        // The selected campus's siId is sent as the new default school.
                        setDefaultCampus(data.get(position).getSiId());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button:
                ToastUtils.showShort("确定");

                break;
            case R.id.rl:
                Intent intent = new Intent(mActivity, SelectProvinceActivity.class);
                ActivityUtils.startActivity(intent);
                // Any other type writes nothing, so an earlier "selectSchoolType" value stays in
                // the cache for actionLogin to read.
                if(typeStr.equals("teacher")){
                    CacheUtils.getInstance().put("selectSchoolType","teacher_switch");
                }else if(typeStr.equals("staff")){
                    CacheUtils.getInstance().put("selectSchoolType","staff_switch");
                }
                break;
            case R.id.switch_campus_tv:
            case R.id.switch_campus_iv:
                finish();
                break;
        }
    }

    private void getData() {
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/schoolStaff/querySchoolList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        // Only the first page of at most 100 campuses is requested.
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {
                // An empty reply or an empty JSON array keeps the list that is already shown.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<HeadmasterCampusBean>>() {
                    }.getType());

                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after either success or failure, so the loading dialog opened at the start
                // of getData is closed in both cases.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void setDefaultCampus(int schoolId) {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/schoolStaff/updateDefault");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", schoolId);
        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {
                try {
                    // The reply is expected to be a count of updated rows, so "1" moves on to
                    // login and "0" shows the failure toast. A non-numeric reply throws
                    // NumberFormatException and ends the same way.
                    if (Integer.valueOf(result) > 0) {
                        // The dialog stays open here and is closed in actionLogin's onFinished.
                        actionLogin();
                    } else {
                        ToastUtils.showShort("切换校区失败");
                        DialogMaker.dismissProgressDialog();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("切换校区失败");
                    DialogMaker.dismissProgressDialog();
                }
            }

            @Override
            public void fail(String data) {


                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void actionLogin() {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/teacherInfo/teacherLoging");
        params.addBodyParameter("userId", CacheUtils.getInstance().getString("phone"));
        params.addBodyParameter("pw", CacheUtils.getInstance().getString("password"));
        // "staff_switch" logs in with teacherIdentity 1; any other value, including none, uses 0.
        if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("staff_switch")){
            params.addParameter("teacherIdentity",1);
        }else{
            params.addParameter("teacherIdentity", 0);
        }

        x.http().post(params, new NetCallback() {

            @Override
            public void success(String data) {
                LoginResultBean loginResultBean = new Gson().fromJson(data, LoginResultBean.class);

                // The old session values are overwritten, so later requests use the new token and
                // the newly selected campus.
                SPUtils.getInstance().put("token", loginResultBean.getToken());
                SPUtils.getInstance().put("siId", loginResultBean.getSiId());
                SPUtils.getInstance().put("teId", loginResultBean.getTeId());
                SPUtils.getInstance().put("name", loginResultBean.getName());
                // The subject list is cached only when it is non-empty; otherwise the earlier
                // value stays.
                if (loginResultBean.getPositionList() != null && loginResultBean.getPositionList().size() != 0) {
                    CacheUtils.getInstance().put("teachers_subject", new Gson().toJson(loginResultBean.getPositionList()));
                }
                // The raw schoolLeadership JSON array is cut from the response text. When
                // leadership is missing or empty, the literal string "null" is stored instead.
                CacheUtils.getInstance().put("leadership_data", loginResultBean.getSchoolLeadership() != null && loginResultBean.getSchoolLeadership().size() > 0
                        ? JsonParser.parseString(data).getAsJsonObject().get("schoolLeadership").toString() : "null");
                // Only an approved member, meaning isMember equals 1 and checkTime is non-empty,
                // reaches a main screen; anyone else goes to the waiting-for-approval screen.
                if (loginResultBean.getIsMember() == 1 && !StringUtils.isEmpty(loginResultBean.getCheckTime())) {
                    if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("staff_switch")) {
                        Intent intent = new Intent(mActivity, SchoolStaffMainActivity.class);
                        // Clearing the task drops the old screens, so Back cannot return to the
                        // previous campus.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(mActivity, TeacherMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    Intent intent = new Intent(mActivity, TeacherWaitApprovalActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
