/*
 * Shows a school's staff contact list filtered by subject tabs, lets the user dial a listed
 * teacher, and requests an export of the list. initView builds a fixed row of seven tabs. Picking
 * a tab makes it the only selected one, stores its title in queryStr and calls getData, whose
 * response replaces the list only if queryStr still matches the tab it was sent for. The bottom
 * button asks the server for a download path and opens it in another app. Requests carry the token
 * and school id siId from SPUtils.
 */
package com.dravero.youxiaobang.ui.teacher.manage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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

public class ManageTeacherProfileActivity extends BaseActivity {

    private RecyclerView tabRv;
    private RecyclerView recyclerView;
    private TextView titleTv;
    private Button button;

    private SelectTeacherTabAdapter tabAdapter;
    private List<SelectTeacherTabBean> tabData;

    private StudentTeacherContactAdapter adapter;
    private List<StudentTeacherBean> teacherData;//老师列表集合

    /**
     * Read from the intent extra with a default of 0; 1 switches the title to the teacher
     * directory.
     */
    private int type;
    /**
     * Title of the selected tab. It stays "" until the first tab click, and getData sends "" as an
     * unfiltered query.
     */
    private String queryStr = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_manage_teacher_profile;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        findViewById(R.id.back_ll).setOnClickListener(this);
        tabRv = (RecyclerView) findViewById(R.id.select_teacher_tab_rv);
        recyclerView = (RecyclerView) findViewById(R.id.select_teacher_content_rv);
        titleTv = (TextView) findViewById(R.id.select_teacher_title_tv);
        button = (Button) findViewById(R.id.button);

        type = getIntent().getIntExtra("type", 0);//1教师通讯录
        if (type == 1) {
            titleTv.setText("教师通讯录");
        }
        // The first load uses "" rather than "全部", so it requests the unfiltered list while "全部"
        // shows as selected.
        getData(queryStr);

        button.setOnClickListener(this);

        tabRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        tabData = new ArrayList<>();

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
                // Clearing every tab and then selecting one keeps exactly one tab highlighted.
                // queryStr is updated before getData, so that request's callback accepts its own
                // response and rejects any response still pending for an earlier tab.
                for (int i = 0; i < tabData.size(); i++) {
                    tabData.get(i).setSelected(false);
                }

                tabData.get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();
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
                    case R.id.select_teacher_item_rl:
                        if (type == 1) {
                        } else if (type == 0) {

                        }
                        break;
                    case R.id.phone:
                        // An empty number only shows a toast. ACTION_DIAL opens the dialer with
                        // the number filled in and needs no call permission. The number is read
                        // from teacherData, so that list must be the one the adapter displays.
                        if (StringUtils.isEmpty(teacherData.get(position).getMobileTel())) {
                            ToastUtils.showShort("拨号失败");
                        } else{
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + teacherData.get(position).getMobileTel()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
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
            case R.id.button:
                // The button stays unclickable until onFinished, so taps made while an export
                // request is running are ignored.
                button.setClickable(false);
                downLoad();
                break;
        }
    }

    private void downLoad() {
        // A progress dialog that touching outside will not close; it is dismissed in onFinished.
        DialogMaker.showNotCancelProgressDialog(mActivity, "请稍后...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/downloadInfo");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The response body is used as a server-relative path. ACTION_VIEW hands the full
                // URL to whichever app handles it.
                Uri content_url = Uri.parse("http://203.0.113.10:8080/mobileServer/".concat(result));
                intent.setData(content_url);
                startActivity(intent);
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after both success and failure, so the button and dialog are
                // restored either way.
                super.onFinished();
                button.setClickable(true);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void getData(String key) {
        // Keeps the tab title as requested, before it is translated below, because the staleness
        // check compares against queryStr, which holds tab titles.
        final String requestKey = key;
        // Tab titles become server filters: "全部" becomes "" (no position filter), "行政组" becomes
        // "行政", and other titles are sent unchanged.
        if (key.equals("全部")) {
            key = "";
        }

        if (key.equals("行政组")) {
            key = "行政";
        }

        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolStaff/mailList");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        // Fetches a single page of up to 1000 rows; no further pages are requested.
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("positionName", key);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!requestKey.equals(queryStr)) {
                    return;
                }
                // An empty body or "[]" counts as no data: the shown list is cleared and a toast
                // appears.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    // The parsed list replaces teacherData and goes to the adapter through
                    // setNewData, keeping the phone handler's list and the displayed rows in step.
                    teacherData = new Gson().fromJson(result, new TypeToken<List<StudentTeacherBean>>() {
                    }.getType());
                    adapter.setNewData(teacherData);
                    adapter.notifyDataSetChanged();
                } else {
                    teacherData.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("暂无相关数据");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
