/*
 * Lets a teacher pick one course and one exam type and create a score record for that pair.
 * Courses come from the JSON list cached under "teachers_subject", while initView fixes the four
 * exam types; each grid keeps at most one item checked. Next checks the class id, then the course,
 * then the type, before postData sends the record. A successful insert opens
 * UploadScoreInputActivity with the new record id. Tapping the last type skips selection and opens
 * UploadOtherScoreActivity to name a custom entry.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.dravero.youxiaobang.entity.CheckableKeChengBean;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.ui.teacher.adapter.KeChengListAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadScoreActivity extends BaseActivity {

    private RecyclerView rv;
    private KeChengListAdapter adapter;
    /**
     * Course items built in setData from positionLisBeans, in the same order as the cached list.
     */
    private List<CheckableKeChengBean> data = new ArrayList<>();
    private ArrayList<LoginResultBean.PositionLisBean> positionLisBeans;
    private RecyclerView typeRv;
    private KeChengListAdapter typeAdapter;
    /**
     * Exam types in fixed order. Indexes 0 to 2 are sent as scoreType, and index 3, the last one,
     * opens the other-score screen instead.
     */
    private List<CheckableKeChengBean> typeData = new ArrayList<>();
    /**
     * Class id from the "id" extra, -1 when absent; -1 stops both the Next path and the
     * other-score path with a failure toast.
     */
    private int id;

    @Override
    public int getLayoutID() {
        return R.layout.activity_upload_score;
    }

    /**
     * Fills the course grid and attaches both grids' click listeners. It runs only when cached
     * subjects exist, so without them neither grid responds to taps.
     */
    private void setData() {
        for (int i = 0; i < positionLisBeans.size(); i++) {
            data.add(new CheckableKeChengBean(positionLisBeans.get(i).getPositionName(), false));
        }
        adapter = new KeChengListAdapter(data);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single-select toggle: every other item is unchecked, then the tapped one flips,
                // so tapping the already checked course leaves none checked.
                for (int i = 0; i < data.size(); i++) {
                    if (i != position) {
                        data.get(i).setChecked(false);
                    }
                }
                data.get(position).setChecked(!data.get(position).isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        typeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The last type is never checked here; it only navigates, passing the first
                // checked course as the title.
                if(position == typeData.size() - 1){
                    if(id != -1){
                        String t = "";
                        for(int j = 0;j < data.size();j ++){
                            if(data.get(j).isChecked()){
                                t = data.get(j).getPositionName();
                                break;
                            }
                        }
                        if(!StringUtils.isEmpty(t)){
                            Intent intent = new Intent(mActivity, UploadOtherScoreActivity.class);
                            intent.putExtra("title", t);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }else{
                            ToastUtils.showShort("请选择课程");
                        }
                    }else{
                        ToastUtils.showShort("操作失败");
                    }
                }else{
                    // Same single-select toggle as the course grid.
                    for (int i = 0; i < typeData.size(); i++) {
                        if (i != position) {
                            typeData.get(i).setChecked(false);
                        }
                    }
                    typeData.get(position).setChecked(!typeData.get(position).isChecked());
                    // The listener's adapter parameter shadows the field and refers to the clicked
                    // type adapter, so the type grid is the one refreshed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        rv = (RecyclerView) findViewById(R.id.course_rv);
        typeRv = (RecyclerView) findViewById(R.id.type_rv);
        id = getIntent().getIntExtra("id", -1);
        rv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        typeRv.setLayoutManager(new GridLayoutManager(mActivity, 3));
        typeData.add(new CheckableKeChengBean("月考成绩", false));
        typeData.add(new CheckableKeChengBean("期中考试", false));
        typeData.add(new CheckableKeChengBean("期末考试", false));
        typeData.add(new CheckableKeChengBean("其他成绩", false));
        typeAdapter = new KeChengListAdapter(typeData);
        typeRv.setAdapter(typeAdapter);
        // Course names come only from the cache. An empty cache leaves the course grid without an
        // adapter and data empty, so Next reports that no course is chosen.
        if (!StringUtils.isEmpty(CacheUtils.getInstance().getString("teachers_subject"))) {
            Gson gson = new Gson();
            positionLisBeans = gson.fromJson(CacheUtils.getInstance().getString("teachers_subject"),
                    new TypeToken<List<LoginResultBean.PositionLisBean>>(){}.getType());
            setData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll://返回
                finish();
                break;
            case R.id.button://下一步
                if(id == -1){
                    ToastUtils.showShort("操作失败");
                }else{
                    String subject = "";
                    int position = -1;
                    // Takes the first checked course; the toggle logic keeps at most one checked.
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).isChecked()) {
                            subject = data.get(i).getPositionName();
                            break;
                        }
                    }
                    if (!StringUtils.isEmpty(subject)) {
                        // The last type is never checked, so position ends as 0, 1 or 2, or stays
                        // -1 when nothing is chosen.
                        for (int i = 0; i < typeData.size(); i++) {
                            if (typeData.get(i).isChecked()) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            postData(subject, position);
                        } else {
                            ToastUtils.showShort("请选择考试类型");
                        }
                    } else {
                        ToastUtils.showShort("请选择课程");
                    }
                }
                break;
        }
    }

    /**
     * 提交数据
     */
    private void postData(final String subject, final int position) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentScore/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("ciId", id);
        params.addParameter("addTime", CommonUtils.getTime());
        params.addParameter("isSend", 0);
        params.addParameter("showType", 0);
        params.addParameter("lesson", subject);
        // scoreType is the type's list index; for example, 期中考试 at index 1 sends 1.
        params.addParameter("scoreType", position);
        // substring(0, 2) keeps the first two characters of the type name, so 期中考试 gives 期中 and
        // the title becomes prefix + subject + 期中成绩.
        params.addParameter("title", CommonUtils.getScoreTime() + subject + typeData.get(position).getPositionName().substring(0, 2) + "成绩");
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // A positive integer reply is the new record id; zero or a negative value shows a
                // failure toast, and non-numeric text makes Integer.valueOf throw.
                int data = Integer.valueOf(result);
                if (data > 0) {
                    Intent intent = new Intent(mActivity, UploadScoreInputActivity.class);
                    intent.putExtra("id", Integer.valueOf(result));
                    intent.putExtra("str1", subject + typeData.get(position).getPositionName().substring(0, 2) + "成绩");
                    intent.putExtra("str2", CommonUtils.getScoreTime());
                    startActivity(intent);
                    // Finishing removes this form, so Back from the input screen skips it.
                    finish();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
