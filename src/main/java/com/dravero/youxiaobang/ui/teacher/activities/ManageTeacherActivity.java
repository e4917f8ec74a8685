/*
 * Shows the teachers of a class from a JSON list passed in the "data" intent extra. Each row can
 * open the phone dialer or, after a confirm dialog, delete that teacher. A delete sends the row's
 * ctId and removes the bean from the list only when the server returns a positive count.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.net.Uri;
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
import com.dravero.youxiaobang.entity.ClassTeacherBean;
import com.dravero.youxiaobang.ui.teacher.adapter.ManageTeacherAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @projectName: YouXiaoBang
 * @packageName: com.dravero.youxiaobang.ui.teacher.activities
 * @description: 管理班级老师
 */
public class ManageTeacherActivity extends BaseActivity {

    private RecyclerView rv;
    private List<ClassTeacherBean> data;
    private ManageTeacherAdapter adapter;

    /**
     * Raw JSON from the "data" extra; it is parsed once in initView.
     */
    private String json;

    @Override
    public int getLayoutID() {
        return R.layout.activity_manage_teacher;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        data = new ArrayList<>();
        json = getIntent().getStringExtra("data");
        // An empty or "[]" extra only shows a toast; setData is not called, so no adapter or row
        // listeners are attached.
        if (StringUtils.isEmpty(json) || json.equals("[]")){
            ToastUtils.showShort("无班级教师信息");
        }else {
            data = new Gson().fromJson(json, new TypeToken<List<ClassTeacherBean>>(){}.getType());
            setData();
        }
    }

    /**
     * Creates the adapter over the parsed list and attaches the row button handlers.
     */
    private void setData(){
        adapter = new ManageTeacherAdapter(data);
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.phone:
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call, so it needs no call permission.
                        Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(position).getMobileTel()));
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);
                        break;
                    case R.id.delete:
                        showDeleteDialog(position);
                        break;
                }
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
     * 显示是否删除任课老师
     * @param position
     */
    private void showDeleteDialog(final int position){

        // The bean is captured when the dialog opens so confirm can find it again even if
        // positions have changed.
        final ClassTeacherBean bean = data.get(position);
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);

        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView content = dialogView.findViewById(R.id.dialog_content);
        content.setText("确认删除该任课老师？");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the bean's current position with indexOf, which compares using equals.
                // If the bean is no longer in the list it returns -1, nothing is sent, and the
                // dialog still closes.
                int current = data.indexOf(bean);
                if (current >= 0){
                    deleteTeacher(current);
                }
                dialog.dismiss();
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    private void deleteTeacher(final int position){
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/".concat("classTeacher/delete"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // Keeps the bean itself so the success handler removes it by object, not by a position
        // that may have changed while the request ran.
        final ClassTeacherBean bean = data.get(position);
        params.addParameter("id", bean.getCtId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The response must parse as an integer; a value above 0 means the row was deleted
                // on the server, so it is removed locally and the list redrawn.
                if (Integer.valueOf(result) > 0){
                    ToastUtils.showShort("已删除");
                    data.remove(bean);
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtils.showShort("删除失败");
                }
            }
            @Override
            public void fail(String data) {
                // A network failure shows the same message as a non-positive result, and the list
                // is left unchanged.
                ToastUtils.showShort("删除失败");
            }
        });
    }
}
