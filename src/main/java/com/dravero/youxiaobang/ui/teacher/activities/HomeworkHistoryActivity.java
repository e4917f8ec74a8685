/*
 * Lists a teacher's classes as horizontal tabs and the homework tasks of the selected class below
 * them. Each resume calls getData, which loads the classes, rebuilds the tabs with the first
 * selected, resets index and then calls getHomework. getHomework reads data.get(index), so it
 * needs data to be loaded first; a tab click moves index and calls it again. Rows open
 * HomeworkDetailActivity or, after a confirm dialog, call deleteHomework, which refetches the list
 * when the server reports success.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.dravero.youxiaobang.entity.SelectTeacherTabBean;
import com.dravero.youxiaobang.entity.TeacherHomeTaskBean;
import com.dravero.youxiaobang.entity.TeacherMyClassListBean;
import com.dravero.youxiaobang.ui.student.adapter.CurriculumTabAdapter;
import com.dravero.youxiaobang.ui.teacher.adapter.HomeworkListAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @projectName: YouXiaoBang
 * @packageName: com.dravero.youxiaobang.ui.teacher.activities
 * @description: 历史作业
 */
public class HomeworkHistoryActivity extends BaseActivity {

    /**
     * One tab per entry of data, built in the same order, so a tab's position is also the index of
     * its class in data.
     */
    private List<SelectTeacherTabBean> tabData;
    /**
     * Rows shown by adapter; the click handler reads taskData.get(position), so this must stay the
     * list the adapter is showing.
     */
    private List<TeacherHomeTaskBean> taskData;
    private List<TeacherMyClassListBean> data; // tab的数据源
    private RecyclerView rv,tabRv;
    private CurriculumTabAdapter tabAdapter; // tab适配器
    private HomeworkListAdapter adapter;
    /**
     * Shared position into tabData and data; getHomework reads data.get(index).getCiId() to choose
     * the class.
     */
    private int index = 0; // 选择第几个Tab

    @Override
    public int getLayoutID() {
        return R.layout.activity_homework_history;
    }

    /**
     * Refetches on every resume, so returning from the detail screen reloads the classes and,
     * since getData resets index to 0, jumps back to the first tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts empty so the field is never null before the first class response arrives.
        data = new ArrayList<>();
        findViewById(R.id.back_ll).setOnClickListener(this);
        rv = findViewById(R.id.recycler_view);
        tabRv = findViewById(R.id.tab_rv);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        tabRv.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        tabData = new ArrayList<>();
        taskData = new ArrayList<>();
        // 列表适配器
        adapter = new HomeworkListAdapter(taskData);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.item_view:
                        Intent intent = new Intent(mActivity, HomeworkDetailActivity.class);
                        // The tapped row's bean goes to the detail screen as the "data" extra; the
                        // cast only works if TeacherHomeTaskBean implements Serializable,
                        // otherwise it throws ClassCastException.
                        intent.putExtra("data", (Serializable) taskData.get(position));
                        startActivity(intent);
                        break;
                    case R.id.delete:
                        // The row's ctId is the id sent to the delete request once the user
                        // confirms.
                        showDeleteDialog(taskData.get(position).getCtId());
                        break;
                }
            }
        });
        index = 0;
        // Tab适配器
        tabAdapter = new CurriculumTabAdapter(tabData);
        tabRv.setAdapter(tabAdapter);
        // 点击事件
        tabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: clear every flag, set the tapped one, then one
                // notifyDataSetChanged redraws all tabs.
                for (int i = 0; i < tabData.size(); i ++){
                    tabData.get(i).setSelected(false);
                }
                tabData.get(position).setSelected(true);
                tabAdapter.notifyDataSetChanged();
                // index must be set before getHomework, because getHomework reads it to pick the
                // class id.
                index = position;
                getHomework();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
        }
    }

    /**
     * 获取我的班级数据
     */
    private void getData(){
        // The token goes in the body; teId and siId are read from SPUtils, where they were stored
        // before.
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("classTeacher/queryListEx"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or a literal "[]" counts as no classes: only a toast is shown and
                // any existing tabs are left as they were.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")){
                    // 数据解析
                    data = new Gson().fromJson(result, new TypeToken<List<TeacherMyClassListBean>>(){}.getType());
                    // 设置Tab，重新加载时先清空旧的Tab并选中第一个
                    tabData.clear();
                    index = 0;
                    // Each label is the text CommonUtils.getGradeString returns for the grade,
                    // then the class number, then "班". Only i == 0 is created selected, which
                    // matches index = 0.
                    for (int i = 0; i < data.size(); i ++){
                        if (i == 0){
                            tabData.add(new SelectTeacherTabBean(CommonUtils.getGradeString(data.get(i).getGradeNumber()) + data.get(i).getClassNumber()
                                    + "班",true));
                        }else {
                            tabData.add(new SelectTeacherTabBean(CommonUtils.getGradeString(data.get(i).getGradeNumber()) + data.get(i).getClassNumber()
                                    + "班", false));
                        }
                    }
                    tabAdapter.notifyDataSetChanged();
                    // Loads homework for the first class once the tabs exist.
                    getHomework();
                }else {
                    ToastUtils.showShort("无班级信息");
                }
            }
            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * 获取我的任课作业
     */
    private void getHomework(){
        // Filters by teacher and the selected class's ciId. siId is fixed at 0, subject is empty,
        // and rows 100 with page 1 gives a single page of at most 100 tasks.
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("classTask/queryListEx"));
        params.addBodyParameter("token",SPUtils.getInstance().getString("token"));
        params.addParameter("teId",SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", 0);
        params.addParameter("ciId", data.get(index).getCiId());
        params.addParameter("rows",100);
        params.addParameter("page",1);
        params.addParameter("subject","");
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result) && !result.equals("[]")){
                    // The field is replaced with the parsed list and that same list is handed to
                    // the adapter, so row positions and taskData.get(position) match.
                    taskData = new Gson().fromJson(result,new TypeToken<List<TeacherHomeTaskBean>>(){}.getType());
                    adapter.setNewData(taskData);
                    adapter.notifyDataSetChanged();
                }else {
                    // On an empty result the current list is cleared in place rather than
                    // replaced, so the old class's tasks disappear.
                    taskData.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort("无作业信息");
                }
            }
            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * 显示是否删除该作业的对话框
     * @param id
     */
    private void showDeleteDialog(final int id){

        // Builds a custom two-button confirm dialog; id is final so the confirm listener can
        // capture it.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);

        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView content = dialogView.findViewById(R.id.dialog_content);
        content.setText("确认删除该作业？");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteHomework only sends the request, so the dialog closes without waiting for
                // the response.
                deleteHomework(id);
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * 删除作业
     * @param id
     */
    private void deleteHomework(int id){
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("classTask/delete"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The response is read as a count; it must be a plain integer or Integer.valueOf
                // throws NumberFormatException. A value above 0 reloads the current tab's tasks,
                // while 0 or less only shows a failure toast.
                if (Integer.valueOf(result) > 0 ){
                    ToastUtils.showShort("操作成功");
                    getHomework();
                }else {
                    ToastUtils.showShort("操作失败");
                }
            }
            @Override
            public void fail(String data) {

            }
        });
    }
}
