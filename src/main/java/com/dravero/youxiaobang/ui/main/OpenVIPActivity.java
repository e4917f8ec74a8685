/*
 * Shows the VIP upgrade screen with two read-only feature lists, each in its own vertical
 * RecyclerView backed by an OpenVipAdapter over a list of strings. Both lists are built in
 * initView, so their content is fixed for the life of the activity. The header's back item closes
 * the screen, and the customer-service item opens the phone dialer.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.OpenVipAdapter;
import com.dravero.youxiaobang.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 开通VIP
 */

public class OpenVIPActivity extends BaseActivity {

    /**
     * Views and data for the first, longer feature list.
     */
    private RecyclerView recyclerView;
    private List<String> data;
    private OpenVipAdapter adapter;
    /**
     * Views and data for the second feature list.
     */
    private RecyclerView recyclerView1;
    private List<String> data1;
    private OpenVipAdapter adapter1;
    private NestedScrollView scrollView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_open_vip;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.kefu_ll).setOnClickListener(this);
        // Moves initial focus to this view before the two lists are filled.
        findViewById(R.id.tv).requestFocus();
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The first list has sixteen entries: the thirteen shared with the second list, then three
        // more that appear only here.
        data = new ArrayList<>();
        data.add("教师出勤管理");
        data.add("学生出勤管理");
        data.add("指定学校各部门管理员");
        data.add("指定副校长分管工作");
        data.add("后勤报修管理");
        data.add("后勤防疫管理");
        data.add("智能排课系统");
        data.add("教务档案管理");
        data.add("校园安全管理");
        data.add("发布校园通知");
        data.add("班级管理");
        data.add("学生成绩系统");
        data.add("作业管理");

        data.add("管理启动页宣传图");
        data.add("管理首页顶部广告图");
        data.add("首页图标展示校园logo");

        adapter = new OpenVipAdapter(data);
        recyclerView.setAdapter(adapter);

        recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        // The second list repeats the first thirteen entries of the first list in the same order.
        data1 = new ArrayList<>();
        data1.add("教师出勤管理");
        data1.add("学生出勤管理");
        data1.add("指定学校各部门管理员");
        data1.add("指定副校长分管工作");
        data1.add("后勤报修管理");
        data1.add("后勤防疫管理");
        data1.add("智能排课系统");
        data1.add("教务档案管理");
        data1.add("校园安全管理");
        data1.add("发布校园通知");
        data1.add("班级管理");
        data1.add("学生成绩系统");
        data1.add("作业管理");

        adapter1 = new OpenVipAdapter(data1);
        recyclerView1.setAdapter(adapter1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.kefu_ll:
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // has to press call. FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-00000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
