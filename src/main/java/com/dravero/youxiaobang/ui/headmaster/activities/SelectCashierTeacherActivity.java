/*
 * Collects the names and mobile numbers of a cashier teacher and a personnel teacher for the
 * school id passed in the intent, checks them, and posts them to the server. Checks run in a fixed
 * order, and only the first problem is shown as a toast. If the server returns a positive count,
 * it opens SchoolAccreditationActivity with the same id and closes this screen.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择出纳老师和人事部老师
 */
public class SelectCashierTeacherActivity extends BaseActivity {

    // 服务端根地址
    private static final String BASE_URL = "http://203.0.113.10:8080/mobileServer/";

    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;
    /**
     * -1 when the intent has no "id" extra; postData then refuses to send.
     */
    private int schoolId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_cashier_teacher;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        schoolId = getIntent().getIntExtra("id", -1);
        editText1 = (EditText) findViewById(R.id.edit_text1);
        editText2 = (EditText) findViewById(R.id.edit_text2);
        editText3 = (EditText) findViewById(R.id.edit_text3);
        editText4 = (EditText) findViewById(R.id.edit_text4);
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postData();
            }
        });
    }

    private void postData() {
        if (schoolId == -1) {
            ToastUtils.showShort("服务器错误");
        } else if (StringUtils.isEmpty(editText1.getText().toString())) {
            ToastUtils.showShort("请输入出纳老师姓名");
        } else if (StringUtils.isEmpty(editText2.getText().toString()) || !RegexUtils.isMobileSimple(editText2.getText().toString())) {
            ToastUtils.showShort("请输入正确的出纳老师手机号");
        } else if (StringUtils.isEmpty(editText3.getText().toString())) {
            ToastUtils.showShort("请输入人事部老师姓名");
        } else if (StringUtils.isEmpty(editText4.getText().toString()) || !RegexUtils.isMobileSimple(editText4.getText().toString())) {
            ToastUtils.showShort("请输入正确的人事部老师手机号");
        } else if (editText2.getText().toString().equals(CacheUtils.getInstance().getString("phone"))
                || editText4.getText().toString().equals(CacheUtils.getInstance().getString("phone"))) {
            ToastUtils.showShort("出纳老师或者人事老师手机号不能与校长注册手机号一样");
        } else {
            // The dialog opens only after every check passes, and onFinished closes it whatever
            // the result.
            DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
            RequestParams params = new RequestParams(BASE_URL + "schoolLeadership/insertBascLeader");
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("siId", schoolId);
            params.addParameter("cashierName", editText1.getText().toString());
            params.addParameter("cashierTel", editText2.getText().toString());
            params.addParameter("personnelName", editText3.getText().toString());
            params.addParameter("personnelTel", editText4.getText().toString());
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String data) {
                    // The reply is read as an integer, and any value above 0 counts as success.
                    if (Integer.valueOf(data) > 0) {
                        ToastUtils.showShort("保存成功");
                        // The same school id is passed on so the next step works on the same
                        // school; finish removes this screen from the back stack.
                        Intent intent = new Intent(mActivity, SchoolAccreditationActivity.class);
                        intent.putExtra("id", schoolId);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showShort("保存失败");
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
