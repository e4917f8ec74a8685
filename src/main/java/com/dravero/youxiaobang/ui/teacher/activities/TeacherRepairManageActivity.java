/*
 * Shows the school's repair records, split across four tabs whose index is sent to the server as
 * the state filter. A tab click stores the index in stateId, passes it to the adapter, highlights
 * that tab and reloads the list. onResume reloads the current tab as well, so the list is
 * refreshed when the screen opens and after returning from the worker screen. In the first tab an
 * item's first button opens SelectWorkerActivity with the record's ids. In any tab its second
 * button posts an update marking the record repaired and, on success, reloads the same tab.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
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
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.RepairRecordBean;
import com.dravero.youxiaobang.ui.teacher.adapter.RepairManageAdapter;
import com.dravero.youxiaobang.ui.teacher.manage.SelectWorkerActivity;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherRepairManageActivity extends BaseActivity {

    private ImageView tab1Iv, tab2Iv, tab3Iv, tab4Iv;
    private TextView tab1Tv, tab2Tv, tab3Tv, tab4Tv;
    private RecyclerView recyclerView;
    /**
     * Current tab index, 0 to 3, starting at 0 to match the first tab. getData sends it as the
     * state filter, button1 acts only when it is 0, and postData's reload reuses it.
     */
    private int stateId = 0;

    /**
     * Backing list for the adapter: the empty list made in initView is handed to the adapter, and
     * each successful load swaps in the parsed list through setNewData, so clear() on this field
     * empties what is shown.
     */
    private List<RepairRecordBean> data;

    private RepairManageAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_repair_manage;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than only in initView gives the first load when the screen opens
        // and refreshes the list after coming back from SelectWorkerActivity.
        getData(stateId);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.menu_tv).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.tab_ll_one).setOnClickListener(this);
        findViewById(R.id.tab_ll_two).setOnClickListener(this);
        findViewById(R.id.tab_ll_three).setOnClickListener(this);
        findViewById(R.id.tab_ll_four).setOnClickListener(this);
        tab1Iv = findViewById(R.id.school_staff_home_page_tab1_iv);
        tab2Iv = findViewById(R.id.school_staff_home_page_tab2_iv);
        tab3Iv = findViewById(R.id.school_staff_home_page_tab3_iv);
        tab4Iv = findViewById(R.id.school_staff_home_page_tab4_iv);
        tab1Tv = findViewById(R.id.school_staff_home_page_tab1_tv);
        tab2Tv = findViewById(R.id.school_staff_home_page_tab2_tv);
        tab3Tv = findViewById(R.id.school_staff_home_page_tab3_tv);
        tab4Tv = findViewById(R.id.school_staff_home_page_tab4_tv);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        adapter = new RepairManageAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.button1:
                        // Assigning a worker is offered only on the first tab; in the other tabs
                        // this button does nothing here.
                        if (stateId == 0) {
                            Intent intent = new Intent(mActivity, SelectWorkerActivity.class);
                            intent.putExtra("id", data.get(position).getSlrId());
                            // The "name" extra carries the record's teId value as it stands, not a
                            // display name.
                            intent.putExtra("name", data.get(position).getTeId());
                            startActivity(intent);
                        }
                        break;
                    case R.id.button2:
                        // Not tied to a tab: the record at this position is posted as repaired
                        // from whichever tab is showing.
                        postData(data.get(position).getSlrId());
                        break;
                    default:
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
            // Each tab branch repeats the same steps: set stateId, pass it to the adapter, give
            // the tapped label the accent color and the rest the plain color, show only the tapped
            // indicator image, then reload with the new state.
            case R.id.tab_ll_one:
                stateId = 0;
                adapter.setType(stateId);
                tab1Tv.setTextColor(Color.parseColor("#8db723"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Tv.setTextColor(Color.parseColor("#33302b"));
                tab1Iv.setVisibility(View.VISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                tab3Iv.setVisibility(View.INVISIBLE);
                tab4Iv.setVisibility(View.INVISIBLE);
                getData(stateId);
                break;
            case R.id.tab_ll_two:
                stateId = 1;
                adapter.setType(stateId);
                tab2Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Iv.setVisibility(View.VISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                tab3Iv.setVisibility(View.INVISIBLE);
                tab4Iv.setVisibility(View.INVISIBLE);
                getData(stateId);
                break;
            case R.id.tab_ll_three:
                stateId = 2;
                adapter.setType(stateId);
                tab3Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Iv.setVisibility(View.VISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                tab4Iv.setVisibility(View.INVISIBLE);
                getData(stateId);
                break;
            case R.id.tab_ll_four:
                stateId = 3;
                adapter.setType(stateId);
                tab4Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Iv.setVisibility(View.VISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                tab3Iv.setVisibility(View.INVISIBLE);
                getData(stateId);
                break;
            default:
                break;
        }
    }

    private void getData(int state) {
        // Only page 1 with up to 100 rows is requested, filtered by the school id and the state
        // from preferences and the tab, so records past the hundredth are not shown.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoollogisticsRepair/queryListEx"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        params.addParameter("state", state);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or the literal "[]" counts as no records: the list is cleared and
                // a toast is shown instead of parsing.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    // Replaces the field with a new list and passes it to the adapter, keeping
                    // field and adapter on the same list for later clear() calls.
                    data = new Gson().fromJson(result, new TypeToken<List<RepairRecordBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关报修信息");
                }
            }

            @Override
            public void fail(String data) {
                // The callback parameter named data shadows the field, so the field is reached
                // through the outer instance.
                TeacherRepairManageActivity.this.data.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.showShort("获取数据失败");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Clearing on a transport error too means records from the previously selected tab
                // are not left under the newly selected one.
                super.onError(ex, isOnCallback);
                data.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void postData(int slrId) {
        // Non-cancelable progress dialog; it stays up until onFinished dismisses it, on success
        // and failure alike.
        DialogMaker.showNotCancelProgressDialog(mActivity, "请稍等...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoollogisticsRepair/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("slrId", slrId);
        params.addParameter("checkMan", SPUtils.getInstance().getInt("teId"));  //审核人Id
        params.addParameter("checkTime", CommonUtils.getTime());  //审核时间
        params.addParameter("isRepair", 1);// 是否维修完成
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true", ignoring case, so any other
                // body, including null, is treated as failure. On success the current tab is
                // reloaded so the list reflects the update.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("操作成功");
                    getData(stateId);
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("操作失败");
            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

}
