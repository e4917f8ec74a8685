/*
 * Shows the school-staff entries with checkState 1 for the school id kept in preferences, and lets
 * the user approve or delete each one or open its ID pictures. getData fetches the list and
 * replaces the adapter's contents. actionCheck and actionDelete each post one change and then call
 * getData again, so the list is rebuilt from the server instead of being edited locally. Each
 * action opens a non-cancellable progress dialog in the click handler, and the request's
 * onFinished closes it. The menu button opens TeacherCheckRecordActivity.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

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
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.TeacherCheckBean;
import com.dravero.youxiaobang.ui.main.CheckPictureActivity;
import com.dravero.youxiaobang.ui.teacher.adapter.TeacherCheckAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherCheckActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TeacherCheckAdapter adapter;
    /**
     * Replaced by getData with the parsed list and passed to the adapter through setNewData, so
     * the positions used in the click listener index the same rows the adapter shows.
     */
    private List<TeacherCheckBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_check;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.menu_tv).setOnClickListener(this);
        findViewById(R.id.back_ll).setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        getData();

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new TeacherCheckAdapter(data);
        recyclerView.setAdapter(adapter);

        // button1 approves the row, button2 deletes it, and iv_1, iv_2 and iv_3 open the first
        // picture whose imgType is 2, 0 and 1 respectively.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    case R.id.button1:
                        // Shown before the request; actionCheck's onFinished dismisses it.
                        DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
                        actionCheck(data.get(position).getSiId(), data.get(position).getTeId());
                        break;

                    case R.id.button2:
                        DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
                        // The row's ssId is sent as the record id to delete.
                        actionDelete(data.get(position).getSsId());
                        break;

                    case R.id.iv_1:
                        // With a null or empty list, or no picture of the wanted type, nothing
                        // opens. For example, with types [0, 2, 2], iv_1 opens the picture at
                        // index 1 and stops there.
                        if (data.get(position).getIdImgList() != null &&
                                data.get(position).getIdImgList().size() != 0) {
                            for (int i = 0; i < data.get(position).getIdImgList().size(); i++) {
                                if (data.get(position).getIdImgList().get(i).getImgType() == 2) {
                                    CheckPictureActivity.start(mActivity, data.get(position).getIdImgList().get(i).getImgUrl());
                                    break;
                                }
                            }
                        }
                        break;

                    case R.id.iv_2:
                        if (data.get(position).getIdImgList() != null &&
                                data.get(position).getIdImgList().size() != 0) {
                            for (int i = 0; i < data.get(position).getIdImgList().size(); i++) {
                                if (data.get(position).getIdImgList().get(i).getImgType() == 0) {
                                    CheckPictureActivity.start(mActivity, data.get(position).getIdImgList().get(i).getImgUrl());
                                    break;
                                }
                            }
                        }
                        break;

                    case R.id.iv_3:
                        if (data.get(position).getIdImgList() != null &&
                                data.get(position).getIdImgList().size() != 0) {
                            for (int i = 0; i < data.get(position).getIdImgList().size(); i++) {
                                if (data.get(position).getIdImgList().get(i).getImgType() == 1) {
                                    CheckPictureActivity.start(mActivity, data.get(position).getIdImgList().get(i).getImgUrl());
                                    break;
                                }
                            }
                        }
                        break;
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

            case R.id.menu_tv:
                ActivityUtils.startActivity(TeacherCheckRecordActivity.class);
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoolStaff/checkList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        // One request for page 1 with up to 1000 rows; no later pages are fetched.
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("checkState", 1);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or "[]" clears the list and shows a toast; anything else is parsed
                // by Gson into a new list that replaces data.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<TeacherCheckBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // Clearing in place empties the list the adapter holds, so the notify shows an
                    // empty screen.
                    data.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关数据");
                }
            }

            // Failures are ignored here, and the list keeps its earlier rows.
            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * The value goes out as the "id" parameter; the click handler passes the row's ssId.
     */
    private void actionDelete(int teId) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolStaff/delete"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", teId);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // A positive integer reply counts as success and reloads the list; otherwise only
                // a toast is shown and the list is left as it is.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("操作成功");
                    getData();
                } else {
                    ToastUtils.showShort("操作失败，请重试");
                }
            }

            @Override
            public void fail(String data) {
                // Shows the server's text when there is any, otherwise a default message, then
                // reloads so the list matches the server.
                ToastUtils.showShort(StringUtils.isEmpty(data) ? "操作失败，请重试" : data);
                getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络错误，请检查网络连接");
                // Shows the network toast first, then passes the error on to NetCallback's own
                // handling.
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in the click handler, whatever the outcome.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Both ids come from the tapped row and are sent unchanged to the update endpoint.
     */
    private void actionCheck(int siId, int teId) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoolStaff/updateCheck"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", siId);
        params.addParameter("teId", teId);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Same rule as actionDelete: a positive integer reply reloads the list, and any
                // other reply leaves it unchanged.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("审核成功");
                    getData();
                } else {
                    ToastUtils.showShort("审核失败，请重试");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort(StringUtils.isEmpty(data) ? "审核失败，请重试" : data);
                // Reloads even after a failure, so rows already changed on the server stop
                // showing.
                getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("网络错误，请检查网络连接");
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
