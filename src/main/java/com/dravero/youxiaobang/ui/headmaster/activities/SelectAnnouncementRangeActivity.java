/*
 * Lets the headmaster choose who receives an announcement. It loads groups of people for the
 * school id saved in SPUtils under "siId" and shows them with SchoolAllPeopleAdapter. Tapping an
 * item toggles whether its group is expanded, and tapping its select icon toggles the group
 * together with all its members. Next gathers every selected member across all groups and passes
 * them as a parcelable list under "data" to PublishAnnouncementActivity. A loading dialog opens
 * before the query and closes in onFinished.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.SchoolAllPeopleBean;
import com.dravero.youxiaobang.ui.headmaster.adapter.SchoolAllPeopleAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 校长发布公告选择人员
 */
public class SelectAnnouncementRangeActivity extends BaseActivity {

    // 服务端根地址
    private static final String BASE_URL = "http://203.0.113.10:8080/mobileServer/";

    private RecyclerView recyclerView;
    private SchoolAllPeopleAdapter adapter;
    /**
     * Top-level groups, each holding a list of children. The listener and onClick read this field,
     * so they see the new list once the server reply replaces it.
     */
    private List<SchoolAllPeopleBean> data;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_announcement_range;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.announcement_range_next_button).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        queryData();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Starts empty, so the list shows nothing until the reply arrives.
        data = new ArrayList<>();
        adapter = new SchoolAllPeopleAdapter(data);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    //展开/收起
                    case R.id.item_view:
                        // isOpen flips between 0 and 1; any other value is left as it is.
                        if (data.get(position).getIsOpen() == 0) {
                            data.get(position).setIsOpen(1);
                        } else if (data.get(position).getIsOpen() == 1) {
                            data.get(position).setIsOpen(0);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    //选择select_iv
                    case R.id.select_iv:
                        // The group's isSelect flips between 0 and 1, and the same value is copied
                        // to every child, so one tap selects or clears the whole group.
                        if (data.get(position).getIsSelect() == 0) {
                            data.get(position).setIsSelect(1);
                            for (int i = 0; i < data.get(position).getChildren().size(); i++) {
                                data.get(position).getChildren().get(i).setIsSelect(1);
                            }
                        } else if (data.get(position).getIsSelect() == 1) {
                            data.get(position).setIsSelect(0);
                            for (int i = 0; i < data.get(position).getChildren().size(); i++) {
                                data.get(position).getChildren().get(i).setIsSelect(0);
                            }
                        }
                        adapter.notifyDataSetChanged();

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
            case R.id.announcement_range_next_button:

                // 收集选中的人员，作为Parcelable arraylist传递
                ArrayList<SchoolAllPeopleBean> resultData = new ArrayList<SchoolAllPeopleBean>();
                // Only children are collected, never group entries, and groups with null or empty
                // children add nothing. For example, if one group has 3 selected children and
                // another has 2 unselected ones, resultData holds 3 people.
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getChildren() != null && data.get(i).getChildren().size() > 0) {
                        for (int j = 0; j < data.get(i).getChildren().size(); j++) {
                            if (data.get(i).getChildren().get(j).getIsSelect() == 1) {
                                resultData.add(data.get(i).getChildren().get(j));
                            }
                        }
                    }
                }
                if (resultData == null || resultData.size() == 0) {
                    ToastUtils.showShort("请选择发布对象");
                } else {
                    Intent intent = new Intent(mActivity, PublishAnnouncementActivity.class);
                    intent.putParcelableArrayListExtra("data", resultData);
                    startActivity(intent);
                }
                break;
        }
    }

    private void queryData() {
        RequestParams params = new RequestParams(BASE_URL + "schoolInfo/querySchoolPersonSelect");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("teId", 0);
        params.addParameter("searchType", 0);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // A reply of "[]" counts as empty, the same as a blank reply: a toast shows and
                // the list is not changed.
                if (!StringUtils.isEmpty(data) && !data.equals("[]")) {
                    // The parsed list replaces the field and is given to the adapter, so later
                    // taps change the same objects that Next collects.
                    SelectAnnouncementRangeActivity.this.data = new Gson().fromJson(data, new TypeToken<List<SchoolAllPeopleBean>>() {
                    }.getType());
                    adapter.setNewData(SelectAnnouncementRangeActivity.this.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort("当前无数据");
                }
            }

            @Override
            public void fail(String data) {
            }

            @Override
            public void onFinished() {
                // Runs after both success and failure, so the loading dialog opened in initView
                // always closes.
                DialogMaker.dismissProgressDialog();
            }
        });
    }

}
