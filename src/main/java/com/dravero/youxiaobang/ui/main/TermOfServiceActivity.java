/*
 * A static terms page whose only control is a back button that finishes it. Subclasses supply
 * their own layout through getLayoutID and keep this initView, so each of those layouts needs a
 * back_ll view.
 */
package com.dravero.youxiaobang.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

/**
 * Function: 服务条款（静态文字）；关于、银行转账两页同为带返回键的静态页，沿用此类
 */

public class TermOfServiceActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_term_of_service;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            default:
                break;
        }
    }
}
