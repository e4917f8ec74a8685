/*
 * Sends a written feedback message: the confirm button accepts only text that is not blank after
 * trimming, then postData posts it with the token, the saved teacher id, the current time and the
 * text. On success it shows a toast and closes the screen; on failure it shows the message the
 * callback passes in.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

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
import com.dravero.youxiaobang.utils.CommonUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedbackActivity extends BaseActivity {

    private EditText contentEt;

    @Override
    public int getLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.feedback_confirm_btn).setOnClickListener(this);

        contentEt = (EditText) findViewById(R.id.feedback_content_edittext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.feedback_confirm_btn:
                // isTrimEmpty rejects text that is only spaces, so "   " is never sent.
                if (StringUtils.isTrimEmpty(contentEt.getText().toString())) {
                    ToastUtils.showShort("请输入内容");
                } else {
                    postData();
                }
                break;
        }
    }

    private void postData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("opinionFeedback/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // SPUtils getInt returns -1 when "teId" was never saved, and that value is what would be
        // sent as backId.
        params.addParameter("backId", SPUtils.getInstance().getInt("teId"));
        params.addBodyParameter("backTime", CommonUtils.getTime());
        params.addBodyParameter("feedbackMemo", contentEt.getText().toString());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                ToastUtils.showShort("意见反馈提交成功");
                // The screen closes only on success, so after a failure the typed text stays for
                // another try.
                finish();
            }

            @Override
            public void fail(String data) {
                // The failure text from the callback is shown as it is, with no fixed message of
                // its own.
                ToastUtils.showShort(data);
            }
        });
    }
}
