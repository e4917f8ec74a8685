/*
 * A static about page that shows the app name and version and reuses the back button from
 * TermOfServiceActivity.
 */
package com.dravero.youxiaobang.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.dravero.youxiaobang.R;

/**
 * Function: 关于（应用名称和版本）
 */

public class AboutActivity extends TermOfServiceActivity {

    @Override
    public int getLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        // super wires the back button, so this layout must contain back_ll; the version name is
        // shown with a "V" prefix.
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.about_app_name_tv)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.about_version_tv)).setText("V" + AppUtils.getAppVersionName());
    }
}
