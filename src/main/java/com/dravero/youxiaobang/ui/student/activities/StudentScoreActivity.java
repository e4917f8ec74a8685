/*
 * Shows the default child's exam scores in a list that a row of five tabs can filter. initView
 * reads the cached "defaultChild" profile, and if there is one, getData posts a single request and
 * stores the parsed records in scoreData. setData then copies the matching subset of scoreData
 * into data, the list the score adapter was built on, so the view refreshes through
 * notifyDataSetChanged rather than by swapping adapters. The tab click handler keeps one tab
 * highlighted and reapplies the filter for that tab's position.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.os.Bundle;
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
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.entity.student.StudentScoreBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.SelectTeacherTabAdapter;
import com.dravero.youxiaobang.ui.student.adapter.StudentScoreAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentScoreActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private StudentProfileBean bean;
    /**
     * Backing list given to scoreAdapter in initView. setData refills it in place instead of
     * reassigning it, so the adapter sees each change.
     */
    private List<StudentScoreBean> data;
    /**
     * Unfiltered result of the last fetch. A non-empty response replaces it with a new list, and
     * an empty response clears it.
     */
    private List<StudentScoreBean> scoreData;
    private StudentScoreAdapter scoreAdapter;
    private SelectTeacherTabAdapter tabAdapter;
    private List<SelectTeacherTabBean> tabData;
    private RecyclerView tabRv;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_score;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        tabRv = (RecyclerView) findViewById(R.id.student_score_tab_rv);
        recyclerView = (RecyclerView) findViewById(R.id.student_score_content_rv);
        // The child profile comes from the shared cache, not the intent. With no cached child no
        // request is sent and both lists stay empty.
        bean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        // The request is asynchronous, so its callback runs after this method has finished
        // creating scoreData, data and scoreAdapter.
        if (bean != null) {
            getData();
        }
        tabRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tabData = new ArrayList<>();
        // The order of these tabs must match the position mapping in setData. Only the first tab
        // starts selected, which matches the unfiltered list that setData(0) shows after loading.
        tabData.add(new SelectTeacherTabBean("全部", true));
        tabData.add(new SelectTeacherTabBean("月考", false));
        tabData.add(new SelectTeacherTabBean("期中", false));
        tabData.add(new SelectTeacherTabBean("期末", false));
        tabData.add(new SelectTeacherTabBean("其他", false));
        tabAdapter = new SelectTeacherTabAdapter(tabData);
        tabRv.setAdapter(tabAdapter);

        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag before setting the clicked one leaves a single highlighted
                // tab.
                for (int i = 0; i < tabData.size(); i++) {
                    tabData.get(i).setSelected(false);
                }
                tabData.get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();
                // The tab position is used directly as the filter type, so reordering tabData
                // changes which score type each tab shows.
                setData(position);
            }
        });
        scoreData = new ArrayList<>();
        data = new ArrayList<>();
        scoreAdapter = new StudentScoreAdapter(data);
        recyclerView.setAdapter(scoreAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // The modal dialog stays up until onFinished dismisses it, and onFinished runs for both
        // success and failure.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("studentScoreDetail/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", bean.getSiId());
        // One page of up to 1000 records is fetched. Filtering then happens locally in setData, so
        // switching tabs sends no further request.
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("ssId", 0);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or the literal "[]" is treated as no scores. The cached list is
                // emptied and a toast is shown.
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    scoreData.clear();
                    scoreAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关数据");
                } else {
                    // The parsed list replaces scoreData. setData(0) then shows every record, as
                    // the first tab does.
                    scoreData = new Gson().fromJson(result, new TypeToken<List<StudentScoreBean>>() {
                    }.getType());
                    setData(0);
                }

            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    // Tab 0 shows everything; tabs 1..4 show score types 0..3
    private void setData(int type) {
        // When scoreData is null, the displayed list is left untouched. For example, with records
        // of score types 0, 2, 2 and 3, position 3 keeps the two type-2 records and position 4
        // keeps the single type-3 record. A type value outside 0..4 leaves data empty.
        if (scoreData != null) {
            data.clear();
            if (type == 0) {
                data.addAll(scoreData);
            } else if (type == 1) {
                for (int i = 0; i < scoreData.size(); i++) {
                    if (scoreData.get(i).getScoreType() == 0) {
                        data.add(scoreData.get(i));
                    }
                }
            } else if (type == 2) {
                for (int i = 0; i < scoreData.size(); i++) {
                    if (scoreData.get(i).getScoreType() == 1) {
                        data.add(scoreData.get(i));
                    }
                }
            } else if (type == 3) {
                for (int i = 0; i < scoreData.size(); i++) {
                    if (scoreData.get(i).getScoreType() == 2) {
                        data.add(scoreData.get(i));
                    }
                }
            } else if (type == 4) {
                for (int i = 0; i < scoreData.size(); i++) {
                    if (scoreData.get(i).getScoreType() == 3) {
                        data.add(scoreData.get(i));
                    }
                }
            }
            scoreAdapter.notifyDataSetChanged();
        }
    }
}
