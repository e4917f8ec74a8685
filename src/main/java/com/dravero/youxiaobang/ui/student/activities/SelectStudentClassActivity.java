/*
 * Lets the user pick one class of a school in two panes: grades in a vertical list on the left,
 * and the selected grade's classes in a three-column grid on the right. The school id comes from
 * the "id" extra. getData posts it and parses the rows into mData, and setData builds one left
 * entry per grade. For each grade it also builds the matching class list, kept in classData at the
 * same index. Each pane keeps one selected item at a time, and the button returns the chosen class
 * as the "data" extra with RESULT_OK.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.CheckableGradeBean;
import com.dravero.youxiaobang.entity.GradeBean;
import com.dravero.youxiaobang.ui.student.adapter.TeacherSelectClassLeftAdapter;
import com.dravero.youxiaobang.ui.student.adapter.TeacherSelectClassRightAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectStudentClassActivity extends BaseActivity {
    private RecyclerView rv1,rv2;
    private List<GradeBean> mData;
    /**
     * Class lists per grade: index i holds the classes of leftData entry i, so both lists must
     * keep the same length and order.
     */
    private List<List<CheckableGradeBean>> classData;
    private TeacherSelectClassLeftAdapter leftAdapter;
    private TeacherSelectClassRightAdapter rightAdapter;
    private List<CheckableGradeBean> leftData,rightData;
    private int schoolId;
    @Override
    public int getLayoutID() {
        return R.layout.activity_select_student_class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        classData = new ArrayList<>();
        mData = new ArrayList<>();
        rv1 = (RecyclerView) findViewById(R.id.select_class_rv1);
        rv2 = (RecyclerView) findViewById(R.id.select_class_rv2);

        // -1 marks a missing extra; then no request is made and both panes stay empty.
        schoolId = getIntent().getIntExtra("id",-1);
        if (schoolId==-1){
            ToastUtils.showShort("未获取到班级数据");
        }else {
            getData();
        }
        rv1.setLayoutManager(new LinearLayoutManager(mActivity));
        rv2.setLayoutManager(new GridLayoutManager(mActivity,3));
        leftData = new ArrayList<>();
        rightData = new ArrayList<>();
        leftAdapter = new TeacherSelectClassLeftAdapter(leftData);
        rightAdapter = new TeacherSelectClassRightAdapter(rightData);
        rv1.setAdapter(leftAdapter);
        rv2.setAdapter(rightAdapter);

        leftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only one grade is marked at a time: every flag is cleared before the tapped one
                // is set.
                for (int i = 0; i < leftData.size(); i++) {
                    leftData.get(i).setSelect(false);
                }
                leftData.get(position).setSelect(true);
                leftAdapter.notifyDataSetChanged();
                // The right pane receives the same bean objects held in classData, so clearing
                // their flags just after also drops any class chosen earlier under this grade.
                rightData.clear();
                rightData.addAll(classData.get(position));
                for (int i = 0; i < classData.get(position).size(); i++) {
                    classData.get(position).get(i).setSelect(false);
                }
                rightAdapter.notifyDataSetChanged();
            }
        });
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice in the class grid: clearing all flags first leaves only the tapped
                // class selected.
                for (int i = 0; i < rightData.size(); i++) {
                    rightData.get(i).setSelect(false);
                }
                rightData.get(position).setSelect(true);
                rightAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                CheckableGradeBean bean = null;
                // Because the grid keeps at most one flag set, at most one bean matches; with none
                // selected the toast asks the user to pick a class.
                for (int i = 0; i < rightData.size(); i++) {
                    if (rightData.get(i).isSelect()){
                        bean = rightData.get(i);
                    }
                }
                if (bean==null){
                    ToastUtils.showShort("还没有选择班级");
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("data",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    private void getData(){
        DialogMaker.showNotCancelProgressDialog(mActivity,"加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "classInfo/querySchoolClassList");
        params.addBodyParameter("token",SPUtils.getInstance().getString("token"));
        params.addParameter("siId",schoolId);
        // teId is sent as 0 together with the school id, which goes out as siId.
        params.addParameter("teId",0);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                Gson gson = new Gson();
                // The parsed rows replace the empty list and are the source for both panes.
                mData =  gson.fromJson(result,new TypeToken<List<GradeBean>>(){}.getType());
                setData();
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    private void setData(){
        // With no rows, leftData stays empty and the get(0) calls below never run.
        if (mData==null||mData.size()==0){
            return;
        }

        //年级
        for (int i = 0; i < mData.size(); i++) {
            // Emits one grade per run of equal grade numbers, taking the last row of each run, so
            // rows must be grouped by grade or a grade repeats. Example: grades 1,1,2,3,3 add 1 at
            // i=1, 2 at i=2, and 3 at the last row, giving 1,2,3.
            if (i!=mData.size()-1){
                if (mData.get(i).getGradeNumber() != mData.get(i+1).getGradeNumber()){
                    leftData.add(new CheckableGradeBean(mData.get(i).getGradeNumber(),mData.get(i).getCiId(),mData.get(i).getClassNumber(),false));
                }
            }else {
                // The last row has no successor, so it is compared with the last grade added; if
                // leftData is still empty, as with a single row, it is always added.
                if (leftData.isEmpty() || mData.get(i).getGradeNumber()!=leftData.get(leftData.size()-1).getGradeNumber()){
                    leftData.add(new CheckableGradeBean(mData.get(i).getGradeNumber(),mData.get(i).getCiId(),mData.get(i).getClassNumber(),false));
                }
                break;
            }
        }

        // The first grade starts selected, matching the right pane, which is filled with that
        // grade's classes at the end.
        leftData.get(0).setSelect(true);
        leftAdapter.notifyDataSetChanged();
        //班级
        for (int i = 0; i < leftData.size(); i++) {
            List<CheckableGradeBean> c = new ArrayList<>();
            // Every row is scanned for each grade, so a grade's classes are collected even when
            // its rows are not adjacent.
            for (int j = 0; j < mData.size(); j++) {
                if (mData.get(j).getGradeNumber()==leftData.get(i).getGradeNumber()){
                    c.add(new CheckableGradeBean(mData.get(j).getGradeNumber(),mData.get(j).getCiId(),mData.get(j).getClassNumber(),false));
                }
            }
            Log.i("班级数量", "setData: "+leftData.size());
            classData.add(c);
        }

        rightData.addAll(classData.get(0));
        rightAdapter.notifyDataSetChanged();
    }
}
