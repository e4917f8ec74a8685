/*
 * Update prompt shown over a background. It takes a Version from the intent's "data" extra and
 * finishes with a toast when the extra is absent. Otherwise it asks for storage read and write
 * permission and fills in the title, version line and release notes only after the permissions are
 * granted. Confirming sends a start-download broadcast and runs the exit animation, and cancelling
 * does nothing here.
 */
package com.dravero.youxiaobang.ui.dialog;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravero.youxiaobang.utils.download.FileDownLoadUtil;

import custom.base.entity.Version;
import custom.base.utils.AppUtils;
import custom.base.utils.BroadcastUtil;
import custom.base.utils.ToastUtil;
import custom.frame.ui.dialog.HintBaseActivity;

import io.reactivex.functions.Consumer;

public class HintVersionActivity extends HintBaseActivity {
    //标题
    private String tittleString = "发现新版本";
    //版本介绍
    private String versionChangeString = "V1.0->V1.1 (10.1MB)";
    //新版特性内容
    private String contentString = "1.更新了版本";
    //确定按钮
    private String enterString = "立即更新";
    //取消按钮
    private String cancelString = "稍后再说";

    private FileDownLoadUtil fileDownLoadUtil;

    private Version version = null;

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        version = (Version) getIntent().getSerializableExtra("data");

        fileDownLoadUtil = new FileDownLoadUtil(this);
        if (version == null) {
            ToastUtil.releaseShow(this, "版本获取错误!");
            finish();
        } else {
            //申请权限并刷新页面
            new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // RxPermissions emits true only when every requested permission is granted; on
                    // refusal the texts are not set and a retry toast appears.
                    if (aBoolean) {
                        setTitleTxt(tittleString);

                        // For example, installed version 1.0, version "1.1" and size 10.1 give
                        // "V1.0 -> V1.1 (10.1MB)".
                        setTitleMinorTxt("V" + AppUtils.getVersionName(getActivity()) + " -> V" + version.getVersion() + " (" + version.getSize() + "MB)");

                        setContentTxt(version.getContent());

                        setEnterTxt(enterString);

                        setCancelTxt(cancelString);
                    } else {
                        ToastUtil.releaseShow(getActivity(), "权限获取失败，请重试");
                    }
                }
            });
        }
    }


    @Override
    public void onCancelClick() {
        //不做处理
    }

    /**
     * The download itself starts in whatever receives this broadcast; this dialog only sends the
     * signal and closes.
     */
    @Override
    public void onEnterClick() {
        //启动下载
        BroadcastUtil.getInstance().sendEmptyBoradcast(this, "com.dravero.youxiaobangSTART_DOWNLOAD");

        enterExitAnim(false);
    }

    @Override
    public boolean isShowBackground() {
        return true;
    }
}
