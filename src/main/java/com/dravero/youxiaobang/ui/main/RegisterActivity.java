/*
 * Collects a name, phone number and password for a new account. It keeps the submit button enabled
 * only while all three fields pass the length checks. A shared TextWatcher re-runs setButtonState
 * after every edit to any of the three fields. Pressing the button opens a dialog that shows the
 * phone number; confirming it opens InputVerificationCodeActivity with the phone, name, password
 * and type 1 as extras.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

public class RegisterActivity extends BaseActivity {


    private Button button;
    private LinearLayout back;
    private EditText phoneEt;
    private EditText nameEt;
    private EditText passwordEt;
    private ImageView errorPasswordIv;

    /**
     * One watcher instance is attached to all three fields, so any edit re-evaluates the whole
     * form and not just the field that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setButtonState();
        }
    };


    @Override
    public int getLayoutID() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        button = (Button) findViewById(R.id.button);
        back = (LinearLayout) findViewById(R.id.register_back_ll);
        phoneEt = (EditText) findViewById(R.id.register_phone_tv);
        nameEt = (EditText) findViewById(R.id.register_name_tv);
        passwordEt = (EditText) findViewById(R.id.register_password_tv);
        errorPasswordIv = (ImageView) findViewById(R.id.register_wrong_password_iv);


        button.setOnClickListener(this);
        back.setOnClickListener(this);
        nameEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        phoneEt.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                // The phone text is read at click time and shown in the confirmation dialog.
                showDialog(phoneEt.getText().toString());
                break;
            case R.id.register_back_ll:
                finish();
                break;
        }
    }

    /**
     * Recomputes the button state and the password error icon from the current field contents. The
     * button is disabled if any field is empty or the password is shorter than six characters. For
     * example, name "a", phone "1" and password "abcdef" enables the button, while the password
     * "abc" disables it.
     */
    private void setButtonState() {
        if (RegexUtils.isMobileSimple(phoneEt.getText().toString())) {

        }
        if (TextUtils.isEmpty(nameEt.getText().toString()) || TextUtils.isEmpty(phoneEt.getText().toString()) || TextUtils.isEmpty(passwordEt.getText().toString()) || passwordEt.getText().toString().length() < 6) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
        // The error icon shows only for a password of one to five characters. An empty password
        // disables the button without flagging an error; "abc" (length 3) shows the icon, and
        // "abcdef" hides it.
        if (passwordEt.getText().toString().length() < 6 && passwordEt.getText().toString().length() > 0) {
            errorPasswordIv.setVisibility(View.VISIBLE);
        } else {
            errorPasswordIv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the confirmation dialog from a custom layout. The view has to be set on the dialog
     * before show(), because the dialog comes from create() with no content of its own.
     */
    private void showDialog(final String phone) {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.confirm_register_info_layout, null);
        Button cancelBtn = (Button) view.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = (Button) view.findViewById(R.id.register_dialog_confirm_btn);
        TextView phoneTv = (TextView) view.findViewById(R.id.register_dialog_phone_tv);
        phoneTv.setText(phone);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the next activity starts. Name and password are read
                // from the fields at confirm time, so any edits made while the dialog was open are
                // included.
                dialog.dismiss();
                //获取验证码
                Intent intent = new Intent(mActivity, InputVerificationCodeActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("type", 1);
                intent.putExtra("name", nameEt.getText().toString());
                intent.putExtra("password", passwordEt.getText().toString());
                startActivity(intent);
            }
        });
        dialog.setView(view);
        dialog.show();
    }
}
