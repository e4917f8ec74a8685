/*
 * Lists a school's repair requests, filtered by one of four state tabs. initView wires the tabs,
 * shows the cached school name and loads state 0. Each tab click sets stateId to a value from 0 to
 * 3, passes it to the adapter through setType, restyles the four captions and indicators, and
 * reloads from the server with that state. getData replaces the list on a non-empty reply and
 * clears it on an empty reply, a failure or an error.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.RepairRecordBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.HeadmasterFragmentThreeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ViceHeadmasterRepairManageActivity extends BaseActivity {

    private TextView nameTv;
    private RecyclerView recyclerView;
    private ImageView tab1Iv,tab2Iv,tab3Iv,tab4Iv;
    private TextView tab1Tv,tab2Tv,tab3Tv,tab4Tv;
    private HeadmasterFragmentThreeAdapter adapter;
    private List<RepairRecordBean> data;
    /**
     * Index of the selected tab, from 0 to 3. It is sent to the server as the state parameter and
     * given to the adapter as its type.
     */
    private int stateId = 0;
    @Override
    public int getLayoutID() {
        return R.layout.activity_vice_headmaster_repair_manage;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        nameTv = (TextView) findViewById(R.id.head_master_fragment3_school_name);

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

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        data = new ArrayList<>();
        // The adapter starts on this empty list. getData later hands it a parsed list or clears
        // the current one.
        adapter = new HeadmasterFragmentThreeAdapter(data);

        recyclerView.setAdapter(adapter);

        // The school name is read from CacheUtils, not from SPUtils like the request parameters.
        nameTv.setText(CacheUtils.getInstance().getString("schoolName"));

        // The first load uses tab 0, matching the initial stateId.
        getData(stateId);
    }


    /**
     * Requests page 1 with up to 1000 records for the school id siId stored in preferences,
     * filtered by the given state.
     */
    private void getData(int state){

        String url = "http://203.0.113.10:8080/mobileServer/"+ "schoollogisticsRepair/queryListEx";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token",SPUtils.getInstance().getString("token"));
        params.addParameter("siId",SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows",1000);
        params.addParameter("page",1);
        params.addParameter("state",state);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {

                // The list is cleared before checking the reply. A non-empty reply then replaces
                // the field with the parsed list and gives it to the adapter. An empty body or
                // "[]" keeps the cleared list and shows the no-records toast.
                ViceHeadmasterRepairManageActivity.this.data.clear();
                if (!StringUtils.isEmpty(data)&&! data.equals("[]")){

                    ViceHeadmasterRepairManageActivity.this.data = new Gson().fromJson(data,new TypeToken<List<RepairRecordBean>>(){}.getType());
                    adapter.setNewData(ViceHeadmasterRepairManageActivity.this.data);
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关报修信息");
                }

            }

            @Override
            public void fail(String s) {
                // On failure the list is emptied and a load-failed toast is shown, so rows from
                // the previous tab are not left on screen.
                ViceHeadmasterRepairManageActivity.this.data.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.showShort("获取数据失败");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // An error also empties the list, without a toast of its own here.
                ViceHeadmasterRepairManageActivity.this.data.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }




    /**
     * Every case follows the same order. It sets stateId, hands the new type to the adapter before
     * reloading, colors the chosen caption #8db723 and the other three #33302b, shows only the
     * chosen indicator, then requests that state. Tapping the tab that is already selected reloads
     * it.
     */
    @Override
    public void onClick(View v) {



        switch (v.getId()){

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
        }

    }
}
