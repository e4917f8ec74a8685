/*
 * Lets the user type a name and post it as a new entry under the parent id passed in the intent
 * extra "id", along with the stored token and a fixed positionType of 2. initView caches the text
 * field and reads that id. The submit button runs postData, which validates and then sends the
 * request. A positive numeric reply returns RESULT_OK to the caller and closes the screen.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.os.Bundle;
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

public class AddKeChengActivity extends BaseActivity {

    private EditText editText;
    private int id;

    @Override
    public int getLayoutID() {
        return R.layout.activity_add_ke_cheng;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.add_ke_cheng_et);
        // -1 is the fallback when the extra is missing, and postData treats that value as an error
        // and never sends a request.
        id = getIntent().getIntExtra("id", -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                postData();
                break;
        }
    }

    private void postData() {
        // The id is checked before the text, so a missing id reports failure even when a name was
        // typed.
        if(id == -1){
            ToastUtils.showShort("添加课程失败");
        } else if(StringUtils.isEmpty(editText.getText())){
            ToastUtils.showShort("请输入课程名称");
        } else {
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherPosition/insert"));
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addBodyParameter("positionName", editText.getText().toString());
            params.addParameter("siId", id);
            params.addParameter("positionType", 2);
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    // The reply is read as an integer, and only a value above zero counts as
                    // success; zero or less leaves the screen open with no message.
                    if(Integer.valueOf(result) > 0){
                        ToastUtils.showShort("添加成功");
                        // RESULT_OK lets the starting activity know an entry was added, so it can
                        // reload before this screen finishes.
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
}
