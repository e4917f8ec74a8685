/*
 * Lets a teacher name a custom score entry for a course picked on the previous screen, then
 * creates that score record on the server. initView reads the course title and class id from
 * intent extras, and postData reuses them to build the request. On success the new record id goes
 * to UploadScoreInputActivity and this screen closes.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.content.Intent;
import android.os.Bundle;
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

public class UploadOtherScoreActivity extends BaseActivity {

    /**
     * Class id from the "id" extra, -1 when the extra is missing; it is sent as ciId.
     */
    private int id;

    private EditText contentEt;
    private String title = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_upload_other_score;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.edit_text);
        title = getIntent().getStringExtra("title");
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll://返回
                finish();
                break;
            case R.id.button://下一步
                // Only an empty field is rejected; text made only of spaces is still submitted.
                if (StringUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showShort("请输入成绩名称");
                } else {
                    postData(contentEt.getText().toString());
                }
                break;
        }
    }

    /**
     * 提交数据
     */
    private void postData(final String name) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentScore/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("ciId", id);
        params.addParameter("addTime", CommonUtils.getTime());
        // isSend and showType start at 0. scoreType is fixed at 3, the index of the last exam type
        // in UploadScoreActivity, whose tap opens this screen.
        params.addParameter("isSend", 0);
        params.addParameter("showType", 0);
        params.addParameter("lesson", title);
        params.addParameter("scoreType", 3);
        // The title is the CommonUtils score-time prefix, then the course title, the entered name
        // and 成绩; course A with name B gives prefix + "AB成绩".
        params.addParameter("title", CommonUtils.getScoreTime() + title + name + "成绩");
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply is parsed as an integer. A positive value is the new record id and
                // anything else shows a failure toast; non-numeric text makes Integer.valueOf
                // throw.
                int data = Integer.valueOf(result);
                if (data > 0) {
                    Intent intent = new Intent(mActivity, UploadScoreInputActivity.class);
                    intent.putExtra("id", Integer.valueOf(result));
                    intent.putExtra("str1", title + name + "成绩");
                    intent.putExtra("str2", CommonUtils.getScoreTime());
                    startActivity(intent);
                    // Finishing removes this form, so Back from the input screen does not return
                    // here.
                    finish();
                } else {
                    ToastUtils.showShort("操作失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
