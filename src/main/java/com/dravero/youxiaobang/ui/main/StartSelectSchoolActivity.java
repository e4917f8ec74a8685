/*
 * Shows the school picked in SelectSchoolActivity, or a registration success toast when none was
 * passed, and lets the user pick a school, confirm it or skip. Confirming posts teacherInfo/update
 * for the stored teId. On a "true" reply it saves siId and opens the next setup screen by the
 * stored role_type 2, 3 or 4. Skipping, from the skip text or the back button, asks first and then
 * clears the task back to LoginActivity.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SchoolListBean;
import com.dravero.youxiaobang.ui.headmaster.activities.SelectCashierTeacherActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SelectJobActivity;
import com.dravero.youxiaobang.ui.teacher.activities.SelectKeChengActivity;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class StartSelectSchoolActivity extends BaseActivity {
    private TextView nameTv;

    /**
     * Null when the screen starts without a "data" extra; the confirm button refuses to proceed
     * until it is set.
     */
    private SchoolListBean bean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_start_select_school;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.start_select_school_skip_tv).setOnClickListener(this);
        findViewById(R.id.start_select_school_add_rl).setOnClickListener(this);
        findViewById(R.id.start_select_school_button).setOnClickListener(this);

        nameTv = findViewById(R.id.start_select_school_name_tv);

        // SelectSchoolActivity finishes any earlier instance of this screen and starts a new one
        // carrying the chosen school here.
        bean = (SchoolListBean) getIntent().getSerializableExtra("data");
        if (bean == null){
            ToastUtils.showShort("恭喜您，注册成功");
        } else {
            // The color change marks that a real school name has replaced the placeholder text.
            nameTv.setTextColor(ContextCompat.getColor(mActivity, R.color.title_color));
            nameTv.setText(bean.getSchoolName());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_select_school_skip_tv:
                showDialog();
                break;

            case R.id.start_select_school_add_rl:
                Intent intent = new Intent(mActivity, SelectProvinceActivity.class);
                ActivityUtils.startActivity(intent);
                // "other" steers SelectSchoolActivity to its default branch, which returns here
                // with the selection.
                CacheUtils.getInstance().put("selectSchoolType", "other");
                break;

            case R.id.start_select_school_button:
                if (bean == null){
                    ToastUtils.showShort("请先选择学校");
                    return;
                }
                updateSchool(bean.getSiId());
                break;
        }
    }

    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        //加载自定义的布局文件
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.skip_select_school_layout, null);
        //获取布局文件中的按钮
        Button cancel_btn = dialogView.findViewById(R.id.dialog_cancel_btn);
        Button confirm_btn = dialogView.findViewById(R.id.dialog_confirm_btn);
        TextView content = dialogView.findViewById(R.id.dialog_content_tv);
        content.setText("跳过此步骤将不能正常使用相关功能");

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mActivity, LoginActivity.class);
                // Clearing the task plus the finishActivity calls drops the registration screens,
                // so back cannot return to them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Passes the stored role so the login screen opens for that role.
                intent.putExtra("type", SPUtils.getInstance().getInt("role_type"));
                ActivityUtils.finishActivity(TeacherRegisterActivity.class);
                ActivityUtils.finishActivity(InputVerificationCodeActivity.class);
                ActivityUtils.finishActivity(LoginActivity.class);
                ActivityUtils.startActivity(intent);
                finish();
            }
        });


        dialog.setView(dialogView);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Ask before skipping instead of closing right away
        showDialog();
    }

    /**
     * Only role 2 sends teacherIdentity (code 2); roles 3 and 4 send no identity code.
     */
    private void updateSchool(final int schoolId) {
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "teacherInfo/update");
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", schoolId);
        if (SPUtils.getInstance().getInt("role_type") == 2) {
            params.addParameter("teacherIdentity", 2);
        }
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                if (Boolean.valueOf(data)) {
                    // siId is stored only after the server accepts the link.
                    SPUtils.getInstance().put("siId", schoolId);
                    // Role 2 clears the task, while roles 3 and 4 stack their screen on top, so
                    // back returns here. Any other role value updates the server and siId but
                    // opens no screen.
                    switch (SPUtils.getInstance().getInt("role_type")) {
                        case 2:
                            Intent intent = new Intent(mActivity, SelectCashierTeacherActivity.class);
                            intent.putExtra("id", schoolId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            break;
                        case 3:
                            Intent intent1 = new Intent(mActivity, SelectKeChengActivity.class);
                            intent1.putExtra("id", schoolId);
                            intent1.putExtra("type", "");
                            startActivity(intent1);
                            break;
                        case 4:
                            Intent intent4 = new Intent(mActivity, SelectJobActivity.class);
                            intent4.putExtra("id", schoolId);
                            startActivity(intent4);
                            break;
                    }
                } else {
                    ToastUtils.showShort("选择学校失败");
                }
            }

            // Shows the server's message; this screen opens no progress dialog, so there is
            // nothing to dismiss.
            @Override
            public void fail(String data) {
                ToastUtils.showShort(data);
            }
        });
    }
}
