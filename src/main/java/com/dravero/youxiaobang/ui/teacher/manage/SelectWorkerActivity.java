/*
 * Lists the school's staff from the server and lets the user assign a repair record to one of
 * them. initView reads the record id and the sender id from the launching intent and binds an
 * empty list to SelectWorkerAdapter. getData then replaces that list with the server response.
 * Tapping a row's button calls postData with that worker's teId, which posts the assignment and
 * closes the screen on success, while the phone icon opens the dialer. The click handler reads the
 * data field, so that field must hold the same list the adapter shows.
 */
package com.dravero.youxiaobang.ui.teacher.manage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.ui.teacher.manage.adapter.SelectWorkerAdapter;
import com.dravero.youxiaobang.ui.teacher.manage.entity.WorkerBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectWorkerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SelectWorkerAdapter adapter;
    /**
     * Rows shown by the adapter. getData reassigns this field to the parsed list it also passes to
     * setNewData, so positions in the click handler match the adapter's rows.
     */
    private List<WorkerBean> data;
    /**
     * Repair record id from the "id" extra, sent as slrId; it is -1 when the extra is absent, and
     * then postData refuses to submit.
     */
    private int id;
    /**
     * Sender id from the "name" extra, sent as sendMan, with the same -1 rule.
     */
    private int nameId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_worker;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Asks for the first page of up to 400 staff entries for the school id kept in
        // preferences, so one call covers the whole list.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherInfo/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId" , SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows" , 400);
        params.addParameter("page" , 1);
        params.addParameter("searchType" , 2);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or a literal empty JSON array counts as no data and leaves the
                // current list as it is.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result , new TypeToken<List<WorkerBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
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
     * 提交数据
     */
    private void postData(int teId) {
        // Both ids must have come from the intent; otherwise nothing is sent and the user is asked
        // to go back and retry.
        if (id == -1) {
            ToastUtils.showShort("指派出错，请返回重试");
            return;
        }
        if (nameId == -1) {
            ToastUtils.showShort("指派出错，请返回重试");
            return;
        }

        // The user can't dismiss this dialog; onFinished below closes it after both success and
        // failure.
        DialogMaker.showNotCancelProgressDialog(mActivity , "请稍等...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoollogisticsRepair/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("slrId" , id);
        params.addParameter("sendMan" , nameId);
        params.addParameter("sendTime" , CommonUtils.getTime());
        params.addParameter("repairManId" , teId);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true" in any letter case, so any
                // other body, including null, is reported as a failure and the screen stays open.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("操作成功");
                    finish();
                } else {
                    ToastUtils.showShort("操作失败");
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

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        getData();
        id = getIntent().getIntExtra("id", -1);
        nameId = getIntent().getIntExtra("name", -1);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new SelectWorkerAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.button:
                        // Sends the tapped worker's teId as the repair man for the record.
                        postData(data.get(position).getTeId());
                        break;
                    case R.id.phone_iv:
                        if (!StringUtils.isEmpty(data.get(position).getMobileTel())) {
                            // ACTION_DIAL only fills the number into the dialer without placing
                            // the call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(position).getMobileTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("拨号失败");
                        }
                        break;
                }
            }
        });
    }
}
