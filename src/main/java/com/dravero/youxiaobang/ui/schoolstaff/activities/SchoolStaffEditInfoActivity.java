/*
 * Edits one field of the staff member's profile. start() passes the field key, a label and the
 * current value. initView shows them, picks a numeric or text keyboard for certain keys and puts
 * the cursor at the end. On save, the value is checked: a mobile pattern for "mobileTel", an 18-
 * or 15-digit ID for "idNumber", and non-empty for every key. It is then posted under the key
 * itself, with the token, teId and siId, to the teacher update endpoint, and a "true" reply closes
 * the screen. The save button stays disabled while the request is in flight.
 */
package com.dravero.youxiaobang.ui.schoolstaff.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：编辑校管个人信息界面
 */
public class SchoolStaffEditInfoActivity extends BaseActivity {

    private TextView title;
    private EditText content;
    private String titleStr;
    private String contentStr;
    /**
     * Used both to choose input rules and as the request parameter name in postData.
     */
    private String key;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_staff_edit_info;
    }

    /**
     * Starts the screen without asking for a result, so the caller gets nothing back when the edit
     * succeeds.
     */
    public static void start(Context context, String key, String title, String content) {
        Intent intent = new Intent(context, SchoolStaffEditInfoActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        title = (TextView) findViewById(R.id.text_view);
        content = (EditText) findViewById(R.id.edit_text);

        titleStr = getIntent().getStringExtra("title");
        contentStr = getIntent().getStringExtra("content");
        key = getIntent().getStringExtra("key");
        title.setText(titleStr);
        content.setText(contentStr);
        // Of the listed keys, only "idNumber" keeps a text keyboard, since an 18-digit ID may end
        // in X; the rest get a numeric keyboard. Keys outside the list keep the layout's input
        // type.
        if (key.equals("mobileTel") || key.equals("idNumber") || key.equals("qqNumber") || key.equals("bankCardNumbe") || key.equals("age")
            || key.equals("corporateTel") || key.equals("corporateBankCardNumber")) {
            content.setInputType(key.equals("idNumber") ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        }
        if (!StringUtils.isEmpty(contentStr)) {
            content.setSelection(contentStr.length());  //让光标在内容末尾
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                // Format checks run before the empty check, so an empty phone field shows the
                // phone format message rather than "please enter content".
                if (key.equals("mobileTel") && !RegexUtils.isMobileSimple(content.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                if (key.equals("idNumber") && !RegexUtils.isIDCard18(content.getText().toString()) && !RegexUtils.isIDCard15(content.getText().toString())) {
                    ToastUtils.showShort("请输入正确的身份证号");
                    return;
                }
                if (StringUtils.isEmpty(content.getText().toString())) {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                // Disabled to block repeat submits; onFinished turns it back on so a failed save
                // can be retried.
                findViewById(R.id.button).setClickable(false);
                postData(key, content.getText().toString());
                break;
        }
    }

    private void postData(String key, String value) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/update");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        // The key is the parameter name, e.g. key "age" with value "30" sends age=30.
        params.addParameter(key, value);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Only a "true" reply, ignoring case, counts as saved; the screen then closes.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("修改成功");
                    finish();
                } else {
                    ToastUtils.showShort("修改失败");
                }
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                findViewById(R.id.button).setClickable(true);
            }
        });
    }
}
