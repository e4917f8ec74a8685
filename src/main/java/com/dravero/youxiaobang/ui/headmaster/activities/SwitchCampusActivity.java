/*
 * Lets a headmaster choose which campus is current, or start adding a campus. getData lists up to
 * 100 campuses for the saved teId and labels the one whose siId equals the saved siId. Tapping a
 * row shows a progress dialog and calls setDefaultCampus. When the server reports success,
 * actionLogin logs in again with the cached phone and password, rewrites the saved token, siId,
 * teId and name, and restarts on a fresh task. The dialog opened by the tap stays up across both
 * requests and closes on each failure path or when the login request finishes.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.HeadmasterCampusBean;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.SwitchCampusAdapter;
import com.dravero.youxiaobang.ui.main.AwaitApprovalActivity;
import com.dravero.youxiaobang.ui.main.SelectProvinceActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 校长切换校区界面：切换当前校区，或添加校区
 */

public class SwitchCampusActivity extends BaseActivity {
    private TextView nameTv;
    private RecyclerView recyclerView;
    private SwitchCampusAdapter adapter;
    /**
     * Replaced by the parsed list in getData; the row click listener reads this field, so
     * positions index the list the adapter shows.
     */
    private List<HeadmasterCampusBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_switch_campus;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.switch_campus_tv).setOnClickListener(this);
        findViewById(R.id.switch_campus_iv).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.rl).setOnClickListener(this);
        nameTv = findViewById(R.id.name);
        recyclerView = findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new SwitchCampusAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.item_view:
                        // Shown here rather than in setDefaultCampus, so one dialog covers both
                        // the switch request and the login that follows it.
                        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
                        setDefaultCampus(data.get(position).getSiId());
                        break;
                    default:
                        break;
                }
            }
        });
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
                // 添加校区：选择学校后由 SelectSchoolActivity 按此类型处理
                CacheUtils.getInstance().put("selectSchoolType", "head_master_switch");
                ActivityUtils.startActivity(new Intent(mActivity, SelectProvinceActivity.class));
                break;
            // The button and both switch controls all just close this page.
            case R.id.button:
            case R.id.switch_campus_tv:
            case R.id.switch_campus_iv:
                finish();
                break;
        }
    }

    private void getData() {
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/schoolLeadership/querySchoolList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        // Only the first page of 100 rows is requested; campuses beyond that are not listed.
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {
                // An empty reply or an empty array leaves the list empty and the name label
                // unchanged, with no toast.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<HeadmasterCampusBean>>() {
                    }.getType());
                    for (HeadmasterCampusBean bean : data) {
                        // If no campus matches the saved siId, the label keeps its layout text.
                        if (bean.getSiId() == SPUtils.getInstance().getInt("siId")) {
                            nameTv.setText("当前校区：" + bean.getSchoolName());
                        }
                    }
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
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

    /**
     * Asks the server to make schoolId the default campus for the saved teId. The reply must parse
     * as an integer: a value above 0 moves on to actionLogin and keeps the dialog open, while 0 or
     * less, a non-number, a fail callback or an error closes it, all but the error with a toast.
     */
    private void setDefaultCampus(int schoolId) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/schoolLeadership/updateDefault");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", schoolId);
        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {
                try {
                    // Example: "1" succeeds, "0" fails, and "ok" or a null reply throws
                    // NumberFormatException, which is handled below.
                    if (Integer.valueOf(result) > 0) {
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
                ToastUtils.showShort(data);
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors call super first and then close the dialog, since onFinished is not
                // overridden in this callback.
                super.onError(ex, isOnCallback);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Repeats the login with the phone and password cached under "phone" and "password" and
     * teacherIdentity 2. The reply's token, siId, teId and name overwrite the saved values before
     * the main page restarts.
     */
    private void actionLogin() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/teacherInfo/teacherLoging");
        params.addBodyParameter("userId", CacheUtils.getInstance().getString("phone"));
        params.addBodyParameter("pw", CacheUtils.getInstance().getString("password"));
        params.addParameter("teacherIdentity", 2);
        x.http().post(params, new NetCallback() {

            @Override
            public void success(String data) {
                LoginResultBean loginResultBean;
                try {
                    loginResultBean = new Gson().fromJson(data, LoginResultBean.class);
                } catch (Exception e) {
                    ToastUtils.showShort("切换校区失败");
                    return;
                }

                SPUtils.getInstance().put("token", loginResultBean.getToken());
                SPUtils.getInstance().put("siId", loginResultBean.getSiId());
                SPUtils.getInstance().put("teId", loginResultBean.getTeId());
                SPUtils.getInstance().put("name", loginResultBean.getName());
                // The position list is cached as JSON only when it is non-empty; otherwise any
                // earlier cached value stays.
                if (loginResultBean.getPositionList() != null && loginResultBean.getPositionList().size() != 0) {
                    CacheUtils.getInstance().put("teachers_subject", new Gson().toJson(loginResultBean.getPositionList()));
                }
                try {
                    if (loginResultBean.getSchoolLeadership() != null && loginResultBean.getSchoolLeadership().size() > 0) {
                        // Stores the raw schoolLeadership JSON text taken from the reply; with no
                        // leadership entries the literal string "null" is stored instead. A JSON
                        // error here is only logged.
                        CacheUtils.getInstance().put("leadership_data", new JSONObject(data).getString("schoolLeadership"));
                    } else {
                        CacheUtils.getInstance().put("leadership_data", "null");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent;
                // Goes to the headmaster main page only for a member (isMember 1) with a non-empty
                // checkTime; anyone else goes to the waiting-for-approval page.
                if (loginResultBean.getIsMember() == 1 && !StringUtils.isEmpty(loginResultBean.getCheckTime())) {
                    intent = new Intent(mActivity, HeadMasterMainActivity.class);
                } else {
                    intent = new Intent(mActivity, AwaitApprovalActivity.class);
                }
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so no page
                // built from the old campus data stays in the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort(data);
            }

            @Override
            public void onFinished() {
                // Closes the dialog opened by the row tap, whatever the login outcome.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
