/*
 * Runs the final step of a password reset, posting a new password with the phone number and
 * verification code passed in by the previous screen. A text watcher enables the button only for a
 * password of at least six characters that is not all whitespace. On click, the stored role_type
 * picks the parent or teacher endpoint. A reply of 0 sends the user to LoginActivity on a fresh
 * task.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class InputPasswordActivity extends BaseActivity {

    /**
     * Read once from the launching intent and forwarded unchanged in both reset requests.
     */
    private String phone, code;
    private EditText passwordEt;
    private Button button;

    @Override
    public int getLayoutID() {
        return R.layout.activity_input_password;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        findViewById(R.id.back_ll).setOnClickListener(this);
        passwordEt = findViewById(R.id.find_password_password_input_et);
        button = findViewById(R.id.button);
        button.setOnClickListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length check counts spaces, and isTrimEmpty rejects blank input. For
                // example, "abc12" disables the button, "abcdef" enables it, and six spaces
                // disable it.
                if (s.toString().length() < 6 || StringUtils.isTrimEmpty(s.toString())) {
                    button.setEnabled(false);
                } else {
                    button.setEnabled(true);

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
                // A second guard at click time, in case the button is enabled before any text has
                // been typed.
                if (StringUtils.isEmpty(passwordEt.getText().toString())) {
                    ToastUtils.showShort("请输入密码");
                } else {
                    // A role_type of 1 uses the parent endpoint; any other stored value uses the
                    // teacher endpoint.
                    switch (SPUtils.getInstance().getInt("role_type")) {
                        case 1:
                            findParentPassword();
                            break;
                        default:
                            findPassword();
                            break;
                    }
                }
        }
    }


    /**
     * 找回密码
     */
    private void findPassword() {
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/teacherEditPassword");
        // The request carries the phone number, new password, an empty oldPw and the verification
        // code.
        requestParams.addParameter("mobildPhone", phone);
        requestParams.addParameter("newPw", passwordEt.getText().toString());
        requestParams.addParameter("oldPw", "");
        requestParams.addParameter("verifyCode", code);
        x.http().post(requestParams, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply is parsed as an integer, and only 0 counts as success.
                int state = Integer.valueOf(result);
                if (state == 0) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // The flags drop the reset screens from the back stack, and the role type is
                    // handed to LoginActivity as "type".
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("type", SPUtils.getInstance().getInt("role_type"));
                    startActivity(intent);
                    finish();
                    ToastUtils.showShort("找回密码成功，请重试");
                } else {
                    ToastUtils.showShort("找回密码失败，请重试");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }


    /**
     * 找回密码
     */
    private void findParentPassword() {
        // Same request and reply handling as findPassword, but sent to the parent endpoint.
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentParentInfo/studentParentEditPassword");
        requestParams.addParameter("mobildPhone", phone);
        requestParams.addParameter("newPw", passwordEt.getText().toString());
        requestParams.addParameter("oldPw", "");
        requestParams.addParameter("verifyCode", code);
        x.http().post(requestParams, new NetCallback() {
            @Override
            public void success(String result) {
                int state = Integer.valueOf(result);
                if (state == 0) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("type", SPUtils.getInstance().getInt("role_type"));
                    startActivity(intent);
                    finish();
                    ToastUtils.showShort("找回密码成功，请重试");
                } else {
                    ToastUtils.showShort("找回密码失败，请重试");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

}
