/*
 * Builds the headmaster's logistics tab, which has two independent parts: assigning a logistics
 * leader and listing repair records. getData() loads the school's leadership records and shows
 * either the add panel or the list panel, depending on whether an entry with leader range "2"
 * exists. getData(int) loads the repair records for the selected tab's state into data, which
 * backs the adapter. Tapping a tab sets stateId, restyles the tab row and reloads. Choosing a
 * teacher through SelectTeacherActivity fills teacherId, and the save button posts the assignment,
 * then re-runs getData(). Both loads run from initView and again from onHiddenChanged.
 */
package com.dravero.youxiaobang.ui.headmaster.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.RepairRecordBean;
import com.dravero.youxiaobang.entity.SchoolManagerBean;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectTeacherActivity;
import com.dravero.youxiaobang.ui.headmaster.adapter.HeadmasterFragmentThreeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class HeadMasterTabThreeFragment extends BaseFragment {


    /**
     * Backs the adapter at first. After a successful load the field is reassigned to the parsed
     * list, and that list is passed to adapter.setNewData.
     */
    private List<RepairRecordBean> data;
    private HeadmasterFragmentThreeAdapter adapter;
    private RecyclerView recyclerView;
    private TextView nameTv;
    private TextView teacherName;
    private LinearLayout addLl, listLl;
    private ImageView tab1Iv, tab2Iv, tab3Iv, tab4Iv;
    private TextView tab1Tv, tab2Tv, tab3Tv, tab4Tv;
    /**
     * -1 means no teacher has been picked. The save button refuses to post until onActivityResult
     * sets a real id; a result without an "id" extra also yields -1.
     */
    private int teacherId = -1;
    /**
     * Index of the selected tab, 0 to 3. It is sent as the "state" filter, passed to
     * adapter.setType and kept so onHiddenChanged reloads the same tab.
     */
    private int stateId = 0;
    /**
     * Leadership records from the last non-empty reply; only their leader range is read.
     */
    private List<SchoolManagerBean> allData = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.fragment_head_master_tab_three;
    }

    @Override
    public void initView(@NonNull View v, @NonNull Bundle savedInstanceState) {
        // These views are registered only so their taps reach clickAction. The two
        // head_master_fragment3 image ids have no case there, so tapping them does nothing in this
        // class.
        v.findViewById(R.id.headmaster_fragment3_select_teacher_add_rl).setOnClickListener(this);
        v.findViewById(R.id.headmaster_fragment3_select_teacher_button).setOnClickListener(this);
        v.findViewById(R.id.head_master_fragment3_iv1).setOnClickListener(this);
        v.findViewById(R.id.head_master_fragment3_iv).setOnClickListener(this);
        nameTv = (TextView) v.findViewById(R.id.head_master_fragment3_school_name);
        teacherName = (TextView) v.findViewById(R.id.headmaster_fragment3_select_teacher_name);
        addLl = (LinearLayout) v.findViewById(R.id.add_ll);
        listLl = (LinearLayout) v.findViewById(R.id.list_ll);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        v.findViewById(R.id.tab_ll_one).setOnClickListener(this);
        v.findViewById(R.id.tab_ll_two).setOnClickListener(this);
        v.findViewById(R.id.tab_ll_three).setOnClickListener(this);
        v.findViewById(R.id.tab_ll_four).setOnClickListener(this);
        tab1Iv = (ImageView) v.findViewById(R.id.school_staff_home_page_tab1_iv);
        tab2Iv = (ImageView) v.findViewById(R.id.school_staff_home_page_tab2_iv);
        tab3Iv = (ImageView) v.findViewById(R.id.school_staff_home_page_tab3_iv);
        tab4Iv = (ImageView) v.findViewById(R.id.school_staff_home_page_tab4_iv);
        tab1Tv = (TextView) v.findViewById(R.id.school_staff_home_page_tab1_tv);
        tab2Tv = (TextView) v.findViewById(R.id.school_staff_home_page_tab2_tv);
        tab3Tv = (TextView) v.findViewById(R.id.school_staff_home_page_tab3_tv);
        tab4Tv = (TextView) v.findViewById(R.id.school_staff_home_page_tab4_tv);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        data = new ArrayList<>();
        adapter = new HeadmasterFragmentThreeAdapter(data);
        recyclerView.setAdapter(adapter);

        // Shows the school name cached by HeadMasterTabOneFragment, so it is whatever that
        // fragment last stored.
        nameTv.setText(CacheUtils.getInstance().getString("schoolName"));

        // The leadership load and the repair-record load for tab 0 are independent requests.
        getData();
        getData(stateId);
    }

    /**
     * Asks for page 1 with up to 1000 rows, so all matching records come back in a single call,
     * filtered by the given state.
     */
    private void getData(int state) {
        String url = "http://203.0.113.10:8080/mobileServer/" + "schoollogisticsRepair/queryListEx";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("state", state);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Cleared before the empty check so that an empty reply shows an empty list
                // instead of the previous tab's rows.
                data.clear();
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关报修信息");
                    return;
                }
                data = new Gson().fromJson(result, new TypeToken<List<RepairRecordBean>>() {
                }.getType());
                adapter.setNewData(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String data) {
                // Qualified because the callback's parameter is also named data and would
                // otherwise hide the field.
                HeadMasterTabThreeFragment.this.data.clear();
                adapter.notifyDataSetChanged();
                ToastUtils.showShort("获取数据失败");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Here the parameter is ex, so the unqualified data means the field; errors also
                // empty the list.
                data.clear();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.headmaster_fragment3_select_teacher_button:
                // Saving requires a picked teacher; otherwise a toast asks for one and nothing is
                // posted.
                if (teacherId == -1) {
                    ToastUtils.showShort("请先选择老师");
                    return;
                }
                postData();
                break;
            case R.id.headmaster_fragment3_select_teacher_add_rl:
                Intent intent = new Intent(getActivity(), SelectTeacherActivity.class);
                // The picker is started for a result with request code 255; onActivityResult reads
                // the reply without checking the request or result code.
                startActivityForResult(intent, 255);
                break;
            // Every tab case follows the same steps. It stores its state, tells the adapter and
            // gives its own label the highlight color and visible indicator while the other three
            // get the plain color and hidden indicators. It then reloads, so tab_ll_three, for
            // example, sends state=2.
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
        }

    }

    /**
     * Sends the picked teacher id as "logistics" for this school. The reply body must be an
     * integer: above 0 counts as saved and re-runs getData() to redraw the panels, while 0 or less
     * shows the failure toast.
     */
    private void postData() {
        String url = "http://203.0.113.10:8080/mobileServer/" + "schoolLeadership/insertMiddleleader_hq";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("logistics", teacherId);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("保存成功");
                    getData();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Loads up to 100 leadership records, page 1, for the stored school id.
     */
    private void getData() {
        String url = "http://203.0.113.10:8080/mobileServer/" + "schoolLeadership/queryMiddleleader";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows", 100);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty reply returns before touching allData or the panels, so both keep their
                // previous state.
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    return;
                }
                allData.clear();
                allData = new Gson().fromJson(result, new TypeToken<List<SchoolManagerBean>>() {
                }.getType());
                // Show the list once a leader with range "2" is already assigned
                for (int i = 0; i < allData.size(); i++) {
                    if (allData.get(i).getLeaderRange().equals("2")) {
                        addLl.setVisibility(View.GONE);
                        listLl.setVisibility(View.VISIBLE);
                        return;
                    }
                }

                // Reached only when no entry has range "2", so the add panel stays available.
                addLl.setVisibility(View.VISIBLE);
                listLl.setVisibility(View.GONE);
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Runs for any returned result, including a cancel. If data is null the first getter throws
     * and is caught, which leaves the name and teacherId unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            teacherName.setText(data.getStringExtra("name"));
            teacherId = data.getIntExtra("id", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getData();
        getData(stateId);
    }
}
