/*
 * Confirmation dialog, shown over a background, that asks whether to cancel the download;
 * confirming calls VersionManager's cancelDownload and then runs the exit animation, while the
 * cancel button does nothing here.
 */
package com.dravero.youxiaobang.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dravero.youxiaobang.utils.version.VersionManager;

import custom.frame.ui.dialog.HintBaseActivity;

public class HintCancelDownloadActivity extends HintBaseActivity {

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setContentTxt("是否取消下载");
    }

    @Override
    public void onCancelClick() {

    }

    @Override
    public void onEnterClick() {
        VersionManager.getInstance(HintCancelDownloadActivity.this).cancelDownload();
        enterExitAnim(false);
    }

    @Override
    public boolean isShowBackground() {
        return true;
    }
}
