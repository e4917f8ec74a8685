/*
 * Shows a school staff contact list that can be filtered by subject tabs. It works either as an
 * address book with dial buttons or as a picker that returns one chosen teacher to its caller.
 * initView reads the launch mode, requests the unfiltered list, and builds a horizontal tab strip
 * and the contact list. Tapping a tab marks it as the only selected tab and reruns getData with
 * that tab's title, which getData maps to the server's position name before posting. Each response
 * callback replaces or clears teacherData and refreshes the adapter, so the list shows the
 * response received last.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;
import com.dravero.youxiaobang.entity.student.StudentTeacherBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.SelectTeacherTabAdapter;
import com.dravero.youxiaobang.ui.student.adapter.StudentTeacherContactAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectTeacherActivity extends BaseActivity {
    /**
     * Launch mode from the "type" extra. 0, the default when the extra is absent, returns a picked
     * teacher on a row tap; 1 only changes the title. Rows can be dialed in either mode.
     */
    private int type;
    /**
     * Title of the selected tab, passed to getData. It starts empty, which getData sends as an
     * empty position filter, the same filter the first tab maps to.
     */
    private String queryStr = "";
    private RecyclerView recyclerView, tabRv;
    private StudentTeacherContactAdapter adapter;
    private SelectTeacherTabAdapter tabAdapter;
    private List<SelectTeacherTabBean> tabData;
    private List<StudentTeacherBean> teacherData;
    private TextView titleTv;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_teacher;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        tabRv = (RecyclerView) findViewById(R.id.select_teacher_tab_rv);
        recyclerView = (RecyclerView) findViewById(R.id.select_teacher_content_rv);
        titleTv = (TextView) findViewById(R.id.select_teacher_title_tv);
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            titleTv.setText("教师通讯录");
        }
        getData(queryStr);
        tabRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tabData = new ArrayList<>();
        // The first tab starts selected, matching the unfiltered first request.
        tabData.add(new SelectTeacherTabBean("全部", true));
        tabData.add(new SelectTeacherTabBean("行政组", false));
        tabData.add(new SelectTeacherTabBean("语文", false));
        tabData.add(new SelectTeacherTabBean("数学", false));
        tabData.add(new SelectTeacherTabBean("英语", false));
        tabData.add(new SelectTeacherTabBean("艺体", false));
        tabData.add(new SelectTeacherTabBean("其他", false));
        tabAdapter = new SelectTeacherTabAdapter(tabData);
        tabRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every flag is cleared, then only the tapped tab is set, and
                // the whole strip is redrawn.
                for (int i = 0; i < tabData.size(); i++) {
                    tabData.get(i).setSelected(false);
                }
                tabData.get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();
                // The tab title is the filter. For example, the third tab's title is sent
                // unchanged, while the first two titles are rewritten inside getData.
                queryStr = tabData.get(position).getTitle();
                getData(queryStr);
            }
        });
        teacherData = new ArrayList<>();
        adapter = new StudentTeacherContactAdapter(teacherData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.phone:
                        // A null or empty mobile number shows a failure toast instead of opening
                        // the dialer.
                        if (!StringUtils.isEmpty(teacherData.get(position).getMobileTel())) {
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call itself.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teacherData.get(position).getMobileTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("拨号失败");
                        }
                        break;
                    case R.id.select_teacher_item_rl:
                        // In mode 1 a row tap does nothing. In mode 0 the caller reads the "name"
                        // and "id" extras from the result.
                        if (type == 0) {//选择老师并返回结果
                            Intent intent = new Intent();
                            intent.putExtra("name", teacherData.get(position).getName());
                            intent.putExtra("id", teacherData.get(position).getTeId());
                            setResult(RESULT_OK, intent);
                            finish();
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
        }
    }

    /**
     * Loads staff for one tab. It shows a progress dialog that cannot be cancelled, then rewrites
     * two titles: the first tab becomes an empty filter and the second becomes its shorter form.
     * Finally it posts one page of up to 1000 rows with the stored token and school id.
     */
    private void getData(String s) {
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        if (s.equals("全部")) {
            s = "";
        }
        if (s.equals("行政组")) {
            s = "行政";
        }
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("schoolStaff/mailList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("positionName", s);//职位名称：行政、语文、数学
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or an empty JSON array clears the list and shows a no-data toast,
                // so the previous tab's rows do not stay on screen.
                if (StringUtils.isEmpty(result) || result.equals("[]")) {
                    teacherData.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关数据");
                } else {
                    // The field is reassigned before setNewData, so the click listener's position
                    // lookups read the list the adapter was just given.
                    teacherData = new Gson().fromJson(result, new TypeToken<List<StudentTeacherBean>>() {
                    }.getType());
                    adapter.setNewData(teacherData);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {
                // On failure the list is emptied rather than left showing rows from the previous
                // filter.
                teacherData.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The progress dialog is dismissed here rather than in success or fail, so it
                // closes however the request ends.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

}
