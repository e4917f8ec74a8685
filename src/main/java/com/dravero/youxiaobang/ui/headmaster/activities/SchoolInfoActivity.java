/*
 * Shows the activity_school_info layout and adds no logic beyond what BaseActivity provides.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;

/**
 * 学校信息
 */
public class SchoolInfoActivity extends BaseActivity {
    @Override
    public int getLayoutID() {
        return R.layout.activity_school_info;
    }
}
