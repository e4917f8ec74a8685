/*
 * First step of password recovery: checks the entered phone number and hands it to
 * InputVerificationCodeActivity. A valid number starts that activity with the phone and type 2,
 * then finishes this page so it does not stay in the back stack.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

/**
 * Function: 找回密码-输入手机号，验证码由InputVerificationCodeActivity发送
 */

public class FindPasswordActivity extends BaseActivity {

    private EditText phoneEt;

    @Override
    public int getLayoutID() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.find_password_phone_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                String phone = phoneEt.getText().toString();
                // isMobileSimple checks only the basic mobile-number pattern; empty or malformed
                // input shows a toast and the user stays on this page.
                if (!RegexUtils.isMobileSimple(phone)) {
                    ToastUtils.showShort("请输入正确的手机号");
                } else {
                    Intent intent = new Intent(mActivity, InputVerificationCodeActivity.class);
                    intent.putExtra("phone", phone);
                    // This page always sends type 2.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
