/*
 * Lets a teacher save a new notification message template. The content box is prefilled from the
 * "content" extra. The save button checks that title and content are non-empty, then postData
 * sends both with the stored token and teId. A positive numeric reply closes the screen; any other
 * reply shows a failure toast and keeps the input.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherAddTempletActivity extends BaseActivity {

    private String content = "";
    private EditText contentEt;
    private EditText titleEt;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_add_templet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.content);
        titleEt= (EditText) findViewById(R.id.title);
        // Content passed in by the launching screen, which the user can edit before saving.
        content = getIntent().getStringExtra("content");
        contentEt.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                // The title is checked before the content. The request is sent only when both hold
                // text.
                if (StringUtils.isEmpty(titleEt.getText().toString())){
                    ToastUtils.showShort("请输入模板名称");
                }else if (StringUtils.isEmpty(contentEt.getText().toString())){
                    ToastUtils.showShort("请输入模板内容");
                }else {
                    postData();
                }

                break;

        }
    }

    private void postData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("notifiMessageTemplate/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId",SPUtils.getInstance().getInt("teId"));
        params.addParameter("title",titleEt.getText().toString());
        params.addParameter("note",contentEt.getText().toString());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // A positive number from the server means the template was inserted.
                if (Integer.valueOf(result) > 0){
                    ToastUtils.showShort("添加成功");
                    finish();
                }else {
                    ToastUtils.showShort("添加失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
