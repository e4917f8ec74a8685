/*
 * Lists the repair tasks assigned to the signed-in staff member at the current school, and lets
 * each task be accepted or have its result uploaded. Every onResume reloads the list and the
 * school info, using the token and ids kept in SPUtils. The shared data list is filled by getData
 * and backs the adapter, so child clicks read it by position. Accepting a task posts a receiving
 * time and then calls getData again. The school info call caches the school name and hands the
 * logo to the host activity.
 */
package com.dravero.youxiaobang.ui.schoolstaff.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.SchoolInfoBean;
import com.dravero.youxiaobang.entity.SchoolStaffListBean;
import com.dravero.youxiaobang.ui.schoolstaff.activities.RepairResultActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.SchoolStaffHomePageAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 后勤人员首页：派给自己的报修任务
 */
public class SchoolStaffHomePageFragment extends BaseFragment {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the same instance.
     */
    private List<SchoolStaffListBean> data = new ArrayList<>();
    private SchoolStaffHomePageAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_school_staff_home_page;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        adapter = new SchoolStaffHomePageAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SchoolStaffListBean bean = data.get(position);
                // An empty receiving time means the task has not been accepted yet, so the click
                // accepts it; once it has a time, the click opens the result screen with the whole
                // bean as the data extra.
                if (StringUtils.isEmpty(bean.getReceivingTime())) {
                    //接受任务
                    acceptTask(bean.getSlrId());
                } else {
                    //上传维修结果
                    Intent intent = new Intent(getActivity(), RepairResultActivity.class);
                    intent.putExtra("data", bean);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Reloads tasks and school info each time the fragment is shown, so changes made on other
     * screens, such as the result screen, appear after returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
        getSchoolInfo();
    }

    @Override
    public void clickAction(View v) {

    }

    /**
     * Fetches the first page of up to 100 tasks; the token goes in the body, and the school id,
     * the stored teId as repair man id and the paging values go as parameters.
     */
    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoollogisticsRepair/queryListEx"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("repairManId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Clears before parsing so an empty reply empties the list instead of leaving
                // stale tasks on screen.
                data.clear();
                // An empty body or the literal "[]" both mean no tasks; the toast shows and the
                // adapter is still refreshed on the now empty list.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    List<SchoolStaffListBean> list = new Gson().fromJson(result, new TypeToken<List<SchoolStaffListBean>>() {
                    }.getType());
                    data.addAll(list);
                } else {
                    ToastUtils.showShort("暂无维修任务");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Marks task slrId as accepted by posting the current time as its receiving time; the reply is
     * read as a boolean string.
     */
    private void acceptTask(int slrId) {
        // Blocking progress dialog, dismissed in onFinished whether the request succeeds or fails.
        DialogMaker.showNotCancelProgressDialog(getActivity(), "请稍等...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoollogisticsRepair/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("slrId", slrId);
        params.addParameter("receivingTime", CommonUtils.getTime());  //维修接收时间
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true", ignoring case, so any other
                // reply, null included, counts as failure.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("已接受任务");
                    // Reloads so the accepted row gets its receiving time and its next click opens
                    // the result screen.
                    getData();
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

    /**
     * Fetches the current school's details by the stored siId.
     */
    private void getSchoolInfo() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolInfo/queryFromId");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                SchoolInfoBean bean = new Gson().fromJson(result, SchoolInfoBean.class);
                if (bean != null) {
                    // The name is cached under schoolName, which SchoolStaffMineFragment reads
                    // when it builds its view.
                    CacheUtils.getInstance().put("schoolName", bean.getSchoolName());
                }
                // getActivity is checked because the reply can arrive after the fragment is
                // detached; the cast requires the host to be SchoolStaffMainActivity.
                if (bean != null && !StringUtils.isEmpty(bean.getLogoImg()) && getActivity() != null) {
                    ((SchoolStaffMainActivity) getActivity()).setSelector(bean.getLogoImg());
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
