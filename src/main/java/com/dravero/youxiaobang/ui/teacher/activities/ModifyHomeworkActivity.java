/*
 * Lets a teacher change the point value of an existing homework task and send the change to the
 * server. The task comes in as a serializable extra under "data", and its integral seeds the score
 * field. The three point buttons overwrite the score, and the submit button opens a confirmation
 * dialog whose confirm action posts the task id and score. On a positive server reply the task
 * goes back to the caller as the activity result, with its integral set to the chosen score, and
 * the screen closes.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.TeacherHomeTaskBean;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModifyHomeworkActivity extends BaseActivity {

    private Button onePointBtn;
    private Button twoPointBtn;
    private Button threePointBtn;
    /**
     * Point value sent as integral. It starts as the task's current integral and becomes 1, 2 or 3
     * only after one of the point buttons is tapped.
     */
    private int score;//判断分值

    @Override
    public int getLayoutID() {
        return R.layout.activity_modify_homework;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.mb_tv).setOnClickListener(this);
        findViewById(R.id.add_mb_tv).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        onePointBtn = findViewById(R.id.make_homework_one_point);
        twoPointBtn = findViewById(R.id.make_homework_two_point);
        threePointBtn = findViewById(R.id.make_homework_three_point);
        onePointBtn.setOnClickListener(this);
        twoPointBtn.setOnClickListener(this);
        threePointBtn.setOnClickListener(this);
        // The caller must put a TeacherHomeTaskBean under "data". If the extra is missing,
        // getSerializableExtra yields null and getIntegral throws.
        score = ((TeacherHomeTaskBean) getIntent().getSerializableExtra("data")).getIntegral();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.mb_tv:
                ToastUtils.showShort("我的模板");
                break;
            case R.id.add_mb_tv:
                ToastUtils.showShort("添加模板");
                break;
            case R.id.button:
                // The ctId of the passed task is the value the update request later sends as id.
                showUpdateDialog(((TeacherHomeTaskBean) getIntent().getSerializableExtra("data")).getCtId());
                break;
            // Each point case sets score and restyles all three buttons. The tapped button gets
            // the selected background and white text, and the other two get the normal background
            // and title color.
            case R.id.make_homework_one_point:
                score = 1;
                onePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                onePointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);
                twoPointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                twoPointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                threePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                break;
            case R.id.make_homework_two_point:
                score = 2;
                twoPointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                twoPointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);
                onePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                onePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                break;
            case R.id.make_homework_three_point:
                score = 3;
                threePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                threePointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);
                twoPointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                onePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                twoPointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                onePointBtn.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
                break;
        }
    }

    /**
     * 显示修改对话框
     */
    private void showUpdateDialog(final int id) {
        // Builds a confirmation dialog from a custom layout and replaces its content text. Cancel
        // only dismisses. Confirm starts the request and dismisses right away, without waiting for
        // the reply.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.teacher_delete_student_layout, null);// 获取自定义布局
        Button cancel = view.findViewById(R.id.register_dialog_cancel_btn);
        Button confirm = view.findViewById(R.id.register_dialog_confirm_btn);
        TextView contentTv = view.findViewById(R.id.dialog_content);
        contentTv.setText("确认修改作业？");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateHomework(id);
                dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.show();
    }

    /**
     * 更新作业
     *
     * @param id 作业id
     */
    private void updateHomework(int id) {
        // Posts the task id and the current score, with the token sent as a body parameter. Score
        // is read twice: here for the request, and again in success when the returned task is
        // updated.
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "classTask/update");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);
        params.addParameter("integral", score);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply is parsed as a number, and any value above zero counts as success. For
                // example, 1 shows the success toast, returns the result and closes the screen. A
                // reply of 0 or a negative value only shows the failure toast and keeps the screen
                // open.
                int i = Integer.valueOf(result);
                if (i > 0) {
                    ToastUtils.showShort("操作成功");
                    // Reads the task from the intent again and sets its integral to the score. It
                    // is then handed back under the same "data" key with RESULT_OK, so the caller
                    // can update that item.
                    TeacherHomeTaskBean data = (TeacherHomeTaskBean) getIntent().getSerializableExtra("data");
                    data.setIntegral(score);
                    setResult(RESULT_OK, new Intent().putExtra("data", data));
                    finish();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("操作失败");
            }
        });
    }
}
