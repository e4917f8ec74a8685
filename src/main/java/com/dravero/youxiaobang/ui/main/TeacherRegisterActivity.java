/*
 * Registration screen that takes a phone number and a password, sets its title from the saved
 * role_type, and passes both values to InputVerificationCodeActivity after the user confirms the
 * phone number in a dialog. One TextWatcher on both fields runs setButtonState after each edit, so
 * the submit button and the short-password icon follow the current text. Back and submit clicks
 * come through the activity's own onClick.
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
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

/**
 * TeacherRegisterActivity
 * 注册界面
 */
public class TeacherRegisterActivity extends BaseActivity {

    private Button button;
    private EditText phoneEt;
    private EditText passwordEt;
    private ImageView errorPasswordIv;
    private TextView titleTv;
    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_register;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);

        button = (Button) findViewById(R.id.button);
        phoneEt = (EditText) findViewById(R.id.edit_text1);
        passwordEt = (EditText) findViewById(R.id.edit_text2);
        errorPasswordIv = (ImageView) findViewById(R.id.register_wrong_password_iv);
        titleTv = (TextView) findViewById(R.id.title);

        // A role_type outside 1–4 leaves the title as set in the layout.
        switch (SPUtils.getInstance().getInt("role_type")) {
            case 1:
                titleTv.setText("家长注册");
                break;
            case 2:
                titleTv.setText("校长注册");
                break;
            case 3:
                titleTv.setText("教师注册");
                break;
            case 4:
                titleTv.setText("职工注册");
                break;
        }

        button.setOnClickListener(this);
        // The same watcher is on both fields, so editing either one re-checks the button state.
        passwordEt.addTextChangedListener(textWatcher);
        phoneEt.addTextChangedListener(textWatcher);
    }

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

    private void setButtonState() {
        if (!RegexUtils.isMobileSimple(phoneEt.getText().toString())){
        }
        // The button is enabled when the phone field is non-empty and the password has at least 6
        // characters. For example, phone "138", password "abcdef" enables it, and "abcde" does
        // not.
        if (!TextUtils.isEmpty(phoneEt.getText().toString()) && passwordEt.getText().toString().length() >= 6) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
        // The wrong-password icon shows only for 1–5 characters. An empty password hides it, even
        // though the button stays disabled.
        if (passwordEt.getText().toString().length() < 6 && passwordEt.getText().toString().length() > 0) {
            errorPasswordIv.setVisibility(View.VISIBLE);
        } else {
            errorPasswordIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                // The phone text is read at click time and shown in the confirmation dialog.
                showDialog(phoneEt.getText().toString());
                break;
        }
    }

    private void showDialog(final String phone) {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        // The custom view is inflated with no parent and then set as the dialog's content before
        // show().
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.confirm_register_info_layout, null);
        Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
        Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
        TextView phoneTv = dialogView.findViewById(R.id.register_dialog_phone_tv);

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
                // The dialog is dismissed before the next activity starts. This screen stays open,
                // so back returns here.
                dialog.dismiss();
                Intent intent = new Intent(mActivity, InputVerificationCodeActivity.class);
                intent.putExtra("phone", phone);
                // type 1 is passed along with the phone number, and the password is read from its
                // field at confirm time.
                intent.putExtra("type", 1);
                intent.putExtra("password", passwordEt.getText().toString());
                startActivity(intent);
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }
}
