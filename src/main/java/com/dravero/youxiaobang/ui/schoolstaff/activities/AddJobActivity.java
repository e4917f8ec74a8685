/*
 * Adds a job type for the school whose id arrives in the "id" extra. After checking the id and the
 * entered name, it posts the name, the stored token and the siId to the insert endpoint. A
 * positive numeric reply sets RESULT_OK and closes the screen, so a caller that started it for a
 * result can refresh.
 */
package com.dravero.youxiaobang.ui.schoolstaff.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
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

/**
 * 描述：添加工种界面
 */
public class AddJobActivity extends BaseActivity {
    private int id;
    private EditText editText;
    @Override
    public int getLayoutID() {
        return R.layout.activity_add_job;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        // -1 marks a missing extra; postData then refuses to send and shows a failure toast.
        id = getIntent().getIntExtra("id", -1);
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        editText = findViewById(R.id.add_ke_cheng_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                postData();
                break;
        }
    }

    private void postData() {
        if (id == -1) {
            ToastUtils.showShort("添加工种失败");
            return;
        }
        // Only zero-length input is rejected here; a name made only of spaces passes.
        if (StringUtils.isEmpty(editText.getText())) {
            ToastUtils.showShort("请输入工种名称");
            return;
        }
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "workersPosition/insert");
        // The session token is read from SPUtils under "token".
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addBodyParameter("positionName", editText.getText().toString());
        params.addParameter("siId", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply is read as an integer, and only values above zero count as success,
                // e.g. "3" closes the screen. Zero or a negative value leaves it open with no
                // message.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("添加成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
