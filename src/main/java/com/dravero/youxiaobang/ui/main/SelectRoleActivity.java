/*
 * Role choice shown before login. Each of the four buttons opens LoginActivity with a different
 * "type" extra (1 to 4) and then finishes this screen, so pressing back from login does not return
 * here. Before the layout is set, the status bar is given a light colour with dark icons where the
 * platform supports it.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.utils.StatusBarUtils;

/**
 * 功能描述：登录-选择角色
 */

public class SelectRoleActivity extends BaseActivity {
    /**
     * Runs before the content view is created. It first lets the base class do its setup, then
     * colours the status bar.
     */
    @Override
    public void befordCreateView(@NonNull Bundle savedInstanceState) {
        super.befordCreateView(savedInstanceState);
        StatusBarUtils.setStatusBarColor(mActivity,Color.parseColor("#fdfefc"));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, and it switches the status-bar icons
        // to dark so they stay visible on the light bar colour. On older devices the icons keep
        // their default colour.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_select_role;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.select_role_button1).setOnClickListener(this);
        findViewById(R.id.select_role_button2).setOnClickListener(this);
        findViewById(R.id.select_role_button3).setOnClickListener(this);
        findViewById(R.id.select_role_button4).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Button 1 maps to type 1, and so on through button 4 and type 4. finish() runs after
            // each start so the role screen leaves the back stack.
            case R.id.select_role_button1:
                Intent intent1 = new Intent(mActivity, LoginActivity.class);
                intent1.putExtra("type", 1);
                ActivityUtils.startActivity(intent1);
                finish();
                break;
            case R.id.select_role_button2:
                Intent intent2 = new Intent(mActivity, LoginActivity.class);
                intent2.putExtra("type", 2);
                ActivityUtils.startActivity(intent2);
                finish();
                break;
            case R.id.select_role_button3:
                Intent intent3 = new Intent(mActivity, LoginActivity.class);
                intent3.putExtra("type", 3);
                ActivityUtils.startActivity(intent3);
                finish();
                break;
            case R.id.select_role_button4:
                Intent intent4 = new Intent(mActivity, LoginActivity.class);
                intent4.putExtra("type", 4);
                ActivityUtils.startActivity(intent4);
                finish();
                break;
            default:
                break;
        }
    }
}
