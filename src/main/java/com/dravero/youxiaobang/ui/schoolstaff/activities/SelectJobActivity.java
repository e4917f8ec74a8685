/*
 * Lets the user pick positions from a school's position list, shown as a three-column grid, and
 * posts the chosen names to the server. initView reads the school id and mode from the intent,
 * falling back to the stored "siId" when no id is passed, and then calls getData. getData fetches
 * the list, and setData turns each JobListBean into a CheckableJobListBean, pre-checking names
 * found in the "data" extra. A tap on an item toggles its check, and the add link opens
 * AddJobActivity; a RESULT_OK return reloads the list. Confirm joins the checked names with commas
 * and posts them, then finishes on a positive reply.
 */
package com.dravero.youxiaobang.ui.schoolstaff.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.dravero.youxiaobang.entity.CheckableJobListBean;
import com.dravero.youxiaobang.entity.JobListBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.JobListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectJobActivity extends BaseActivity {

    private RecyclerView rv;
    /**
     * Raw list parsed from the server; the reference is replaced on every fetch.
     */
    private List<JobListBean> mData;
    /**
     * Checkable list that backs the adapter; it is cleared and refilled in place because the
     * adapter holds this same instance.
     */
    private List<CheckableJobListBean> data;
    private JobListAdapter adapter;
    private int schoolId;
    /**
     * When 12, the incoming "data" extra pre-checks matching names, and a successful confirm only
     * finishes instead of restarting the main staff screen.
     */
    private int type;
    /**
     * Names separated by '、' that are used for pre-checking; when empty, nothing starts checked.
     */
    private String jobResultStr = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_job;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.select_job_confirm_btn).setOnClickListener(this);
        findViewById(R.id.select_job_add_tv).setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.select_job_rv);
        schoolId = getIntent().getIntExtra("id", -1);
        type = getIntent().getIntExtra("type", -1);
        if (schoolId == -1) {
            schoolId = SPUtils.getInstance().getInt("siId");
        }
        if (type == 12) {
            jobResultStr = getIntent().getStringExtra("data");
        }
        getData();
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mData = new ArrayList<>();
        data = new ArrayList<>();
        adapter = new JobListAdapter(data);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped item's flag in place; the adapter then rebinds, so
                // JobListAdapter redraws the icon and background from the new state.
                data.get(position).setSelect(!data.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.select_job_add_tv:
                Intent intent = new Intent(mActivity, AddJobActivity.class);
                intent.putExtra("id", schoolId);
                // Request code 2 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 2);
                break;
            case R.id.select_job_confirm_btn:
                postData();
                break;
            default:
                break;
        }
    }

    private void postData() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect() && !StringUtils.isEmpty(data.get(i).getPositionName())) {
                // Each checked, non-empty name is prefixed with a comma. For example, checking "A"
                // and "C" builds ",A,C".
                result = result.append(",").append(data.get(i).getPositionName());
            }
        }
        // An empty buffer means no usable name was checked, so a toast is shown and nothing is
        // sent.
        if (StringUtils.isEmpty(result)) {
            ToastUtils.showShort("请选择工种");
        } else {
            // Drops the leading comma, turning ",A,C" into "A,C".
            String s = result.toString().substring(1);
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("position/insert"));
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            // The teacher id and token come from the stored preferences, not from the intent.
            params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
            params.addParameter("positionName", s);
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    // The reply body is read as a number, and any value above zero counts as
                    // success.
                    if (Integer.valueOf(result) > 0) {
                        if (type != 12) {
                            Intent intent = new Intent(mActivity,SchoolStaffMainActivity.class);
                            // Outside mode 12, the main staff screen starts in a fresh task that
                            // clears the back stack before this activity finishes.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                       finish();
                    } else {
                        ToastUtils.showShort("操作失败");
                    }
                }

                @Override
                public void fail(String data) {

                }
            });
        }


    }

    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("workersPosition/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", schoolId);
        // Requests page 1 with 1000 rows, so one call covers lists up to that size.
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                mData.clear();
                // Gson parses the JSON array into a new list, which replaces the mData reference.
                mData = new Gson().fromJson(result, new TypeToken<List<JobListBean>>() {
                }.getType());
                setData();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    private void setData() {
        // A null or empty result leaves the grid as it was.
        if (mData != null && mData.size() != 0) {
            data.clear();
            for (int i = 0; i < mData.size(); i++) {
                if (!StringUtils.isEmpty(jobResultStr)) {
                    // Wrapping both the joined string and the name in '、' makes contains match
                    // whole names only. With "A、BC", the name "B" is searched for as "、B、" inside
                    // "、A、BC、" and is not found, while "BC" is.
                    if (("、" + jobResultStr + "、").contains("、" + mData.get(i).getPositionName() + "、")) {
                        data.add(new CheckableJobListBean(mData.get(i).getWpId(), mData.get(i).getSiId(), mData.get(i).getPositionName(), true));
                    } else {
                        data.add(new CheckableJobListBean(mData.get(i).getWpId(), mData.get(i).getSiId(), mData.get(i).getPositionName(), false));
                    }
                } else {
                    data.add(new CheckableJobListBean(mData.get(i).getWpId(), mData.get(i).getSiId(), mData.get(i).getPositionName(), false));
                }

            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from AddJobActivity refetches the list. The rebuild takes its
        // check state from jobResultStr again, not from the checks currently on screen.
        if (resultCode == RESULT_OK && requestCode == 2) {
            getData();
        }
    }
}
