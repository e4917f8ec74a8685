/*
 * Shows the teacher's repair request records, filtered by one of four tabs whose index (0 to 3) is
 * sent as the state parameter. Tapping a tab restyles all four so only the tapped one has the
 * highlight color and a visible indicator, then fetches again with that state. Each fetch shows a
 * progress dialog that cannot be canceled. Depending on the reply, it replaces or clears the
 * adapter list, and onFinished closes the dialog.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.RepairRecordBean;
import com.dravero.youxiaobang.ui.teacher.adapter.RepairRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class RepairRequestRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView tab1Iv;
    private ImageView tab2Iv;
    private ImageView tab3Iv;
    private ImageView tab4Iv;
    private TextView tab1Tv;
    private TextView tab2Tv;
    private TextView tab3Tv;
    private TextView tab4Tv;
    /**
     * Current list. A successful fetch replaces it with the parsed list, while empty replies,
     * failures and errors clear it in place.
     */
    private List<RepairRecordBean> data;
    private RepairRecordAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_reapir_request_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        findViewById(R.id.tab_ll_one).setOnClickListener(this);
        findViewById(R.id.tab_ll_two).setOnClickListener(this);
        findViewById(R.id.tab_ll_three).setOnClickListener(this);
        findViewById(R.id.tab_ll_four).setOnClickListener(this);
        tab1Iv = (ImageView) findViewById(R.id.school_staff_home_page_tab1_iv);
        tab2Iv = (ImageView) findViewById(R.id.school_staff_home_page_tab2_iv);
        tab3Iv = (ImageView) findViewById(R.id.school_staff_home_page_tab3_iv);
        tab4Iv = (ImageView) findViewById(R.id.school_staff_home_page_tab4_iv);
        tab1Tv = (TextView) findViewById(R.id.school_staff_home_page_tab1_tv);
        tab2Tv = (TextView) findViewById(R.id.school_staff_home_page_tab2_tv);
        tab3Tv = (TextView) findViewById(R.id.school_staff_home_page_tab3_tv);
        tab4Tv = (TextView) findViewById(R.id.school_staff_home_page_tab4_tv);

        // The first load uses state 0, the same value tab one sends.
        getData(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        // The list and adapter are created after getData(0) is called. The callbacks that read
        // data and adapter run only when the reply arrives.
        data = new ArrayList<>();
        adapter = new RepairRecordAdapter(data);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.tab_ll_one:
                // Each tab case sets its own text to the highlight color and the other three to
                // the normal color, and shows only its own indicator. It passes its index as
                // state: tab one sends 0, two sends 1, three sends 2 and four sends 3.
                tab1Tv.setTextColor(Color.parseColor("#8db723"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Tv.setTextColor(Color.parseColor("#33302b"));
                tab1Iv.setVisibility(View.VISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                tab3Iv.setVisibility(View.INVISIBLE);
                tab4Iv.setVisibility(View.INVISIBLE);
                getData(0);
                break;
            case R.id.tab_ll_two:
                tab2Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Iv.setVisibility(View.VISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                tab3Iv.setVisibility(View.INVISIBLE);
                tab4Iv.setVisibility(View.INVISIBLE);
                getData(1);
                break;
            case R.id.tab_ll_three:
                tab3Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Iv.setVisibility(View.VISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                tab4Iv.setVisibility(View.INVISIBLE);
                getData(2);
                break;
            case R.id.tab_ll_four:
                tab4Tv.setTextColor(Color.parseColor("#8db723"));
                tab1Tv.setTextColor(Color.parseColor("#33302b"));
                tab2Tv.setTextColor(Color.parseColor("#33302b"));
                tab3Tv.setTextColor(Color.parseColor("#33302b"));
                tab4Iv.setVisibility(View.VISIBLE);
                tab1Iv.setVisibility(View.INVISIBLE);
                tab2Iv.setVisibility(View.INVISIBLE);
                tab3Iv.setVisibility(View.INVISIBLE);
                getData(3);
                break;
        }
    }

    private void getData(int state) {
        // The progress dialog cannot be canceled, by touch or otherwise, so the teacher waits for
        // the reply. onFinished dismisses it.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "schoollogisticsRepair/queryListEx");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        // Asks for page 1 with up to 500 records for this school, teacher and state.
        params.addParameter("rows", 500);
        params.addParameter("page", 1);
        params.addParameter("state", state);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or "[]" means no records. The list is cleared so the previous
                // tab's records disappear, and a toast is shown.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    data = new Gson().fromJson(result, new TypeToken<List<RepairRecordBean>>() {
                    }.getType());
                    adapter.setNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    data.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关报修数据");
                }
            }

            @Override
            public void fail(String data) {
                // The outer class name is needed because the parameter named data shadows the
                // field.
                RepairRequestRecordActivity.this.data.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.showShort("获取数据失败");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                data.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
