/*
 * Shows the parent's name and phone, loaded on each resume for the id stored under "sPid" in
 * SPUtils, and opens EditInfoActivity to change the name. Because the reload happens in onResume,
 * an edited name appears on return.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.ParentInfoBean;
import com.dravero.youxiaobang.ui.main.EditInfoActivity;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ParentInfoActivity extends BaseActivity {
    private TextView nameTv;
    private TextView phoneTv;
    /**
     * Last loaded name, passed to the edit screen as its starting value; it stays empty if the
     * profile has no name or has not loaded yet.
     */
    private String nameStr = "";

    @Override
    public int getLayoutID() {
        return R.layout.activity_parent_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.parent_name_rl).setOnClickListener(this);
        findViewById(R.id.back_ll).setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.tv1);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
            case R.id.parent_name_rl:
                // Hands the edit screen the parent id, the field key "guardianName", its label and
                // the current name.
                EditInfoActivity.start(SPUtils.getInstance().getInt("sPid"),mActivity,4,"guardianName","姓名：",nameStr);
                break;
            default:
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentParentInfo/queryFromId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("sPid"));
        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {
                // An empty body leaves both views untouched; an empty name shows a hint instead,
                // and an empty phone keeps whatever text was already there.
                if (!StringUtils.isEmpty(result)) {
                    ParentInfoBean pib = new Gson().fromJson(result, ParentInfoBean.class);
                    if (!StringUtils.isEmpty(pib.getGuardianName())){
                        nameTv.setText(pib.getGuardianName());
                        nameStr = pib.getGuardianName();
                    }else {
                        nameTv.setHint("请输入您的姓名");
                    }
                    if (!StringUtils.isEmpty(pib.getGuardianTel())){
                        phoneTv.setText(pib.getGuardianTel());
                    }
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

}
