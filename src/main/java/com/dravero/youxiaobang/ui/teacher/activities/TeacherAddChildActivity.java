/*
 * Lets a teacher add a child record through a form. Name, domicile and work unit are typed in,
 * gender is chosen from a two-item dialog, and birth year and month come from a date picker. On
 * submit, postData checks the fields in order and then posts them together with the stored token
 * and teId. A progress dialog blocks the screen until the request finishes. A positive numeric
 * reply closes the screen.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherAddChildActivity extends BaseActivity {
    private EditText nameEt;
    private TextView genderTv;
    private TextView birthdayTv;
    private EditText huKouEt;
    private EditText companyEt;

    private int mYear;
    private int mMonth;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_add_child;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        nameEt = (EditText) findViewById(R.id.name_et);
        genderTv = (TextView) findViewById(R.id.gender_tv);
        birthdayTv = (TextView) findViewById(R.id.birthday_tv);
        huKouEt = (EditText) findViewById(R.id.hu_kou_et);
        companyEt = (EditText) findViewById(R.id.company_et);


        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;

        genderTv.setOnClickListener(this);
        birthdayTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.birthday_tv:
                selectBirthday();
                break;
            case R.id.button:
                postData();
                break;
            case R.id.gender_tv:
                selectGender();
                break;
        }
    }


    /**
     * Lists the two gender options. which is the tapped index, so 0 sets the first label and any
     * other index sets the second; that label text is later posted as sex.
     */
    private void selectGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final String[] strarr = {"男", "女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    genderTv.setText("男");
                } else {
                    genderTv.setText("女");

                }
            }
        });
        builder.show();
    }

    private void selectBirthday() {
        Calendar c = Calendar.getInstance();
        // The picker opens on today's date.
        DatePickerDialog dateDialog = new DatePickerDialog(
                this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                // Date takes the year minus 1900 and the picker's 0-based month, and yyyy-MM-dd
                // formatting turns that back into the real month number. substring(0, 7) keeps
                // only the year and the two-digit month, so monthOfYear 4 shows as 05. This
                // trimmed text is what gets posted as birthDay.
                Date date = new Date(mYear - 1900, mMonth, dayOfMonth);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                birthdayTv.setText(formatter.format(date).substring(0, 7));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateDialog.show();
    }

    private void postData() {
        // Fields are checked in screen order, and only the first empty one is reported. The
        // request is built only when all five hold text; gender and birthday stay empty until
        // picked from their dialogs.
        if (StringUtils.isEmpty(nameEt.getText().toString())) {
            ToastUtils.showShort("请输入子女姓名");
        } else if (StringUtils.isEmpty(genderTv.getText().toString())) {
            ToastUtils.showShort("请选择子女性别");
        } else if (StringUtils.isEmpty(birthdayTv.getText().toString())) {
            ToastUtils.showShort("请选择子女出生年月");
        } else if (StringUtils.isEmpty(huKouEt.getText().toString())) {
            ToastUtils.showShort("请输入子女户籍所在地");
        } else if (StringUtils.isEmpty(companyEt.getText().toString())) {
            ToastUtils.showShort("请输入子女工作单位");
        } else {
            // Non-cancelable progress dialog. It is dismissed in onFinished rather than in success
            // or fail, so it closes once the request ends either way.
            DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherChildren/insert"));
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            // teId is read from SPUtils storage, the same place the token comes from.
            params.addParameter("teId",SPUtils.getInstance().getInt("teId"));
            params.addParameter("name", nameEt.getText().toString());
            params.addParameter("sex", genderTv.getText().toString());
            params.addParameter("birthDay", birthdayTv.getText().toString());
            params.addParameter("domicile", huKouEt.getText().toString());
            params.addParameter("workUnit", companyEt.getText().toString());
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    // The server answers with a number. A positive value means the child was
                    // inserted and the screen closes; otherwise it stays open with the entered
                    // data so the user can try again.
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

                @Override
                public void onFinished() {
                    DialogMaker.dismissProgressDialog();
                }
            });
        }
    }
}
