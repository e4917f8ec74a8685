/*
 * Compares an online or cached Version with the installed version name. When the online one is
 * newer, it either shows a VersionDialog or starts HintVersionActivity, then downloads the package
 * through FileDownLoadUtil and installs it. The single instance from getInstance registers itself
 * as the download listener and as a broadcast receiver, so every download callback lands here. The
 * entry points and the callbacks share the version, appApi, savePath, updateType and versionDialog
 * fields, so an entry point must fill these before a download begins. updateType decides whether
 * the dialog can be closed (NORMAL) or stays up for the whole download (FORCE).
 */
package com.dravero.youxiaobang.utils.version;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.ui.dialog.HintCancelDownloadActivity;
import com.dravero.youxiaobang.ui.dialog.HintVersionActivity;
import com.dravero.youxiaobang.ui.dialog.VersionDialog;
import com.dravero.youxiaobang.utils.download.FileDownLoadUtil;
import com.dravero.youxiaobang.utils.version.callback.OnVersionListener;

import custom.base.entity.Version;
import custom.base.log.MLog;
import custom.base.utils.AppUtils;
import custom.base.utils.BroadcastUtil;
import custom.base.utils.FileUtils;
import custom.base.utils.PreferencesManager;
import custom.base.utils.StorageUtil;
import custom.base.utils.ToastUtil;
import custom.base.utils.TxtUtil;
import custom.base.utils.notification.NotificationUtils;
import custom.frame.http.AppApi;
import custom.frame.ui.dialog.listener.OnEnterClickListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class VersionManager implements FileDownLoadUtil.OnDownLoadListener {

    private static VersionManager instance = null;
    private Version version = null;
    /**
     * Set by getUpdateType in loadLocalVersion and downloadAPKWithActivity. downloadAPKWithDialog
     * and every callback's switch read it instead of recomputing it, and each of them does nothing
     * type-specific for NONE.
     */
    private UpdateType updateType = UpdateType.NONE;
    private AppApi appApi = null;
    private String savePath = "";
    private VersionDialog versionDialog; //提示框
    /**
     * Static but created in the constructor, so it exists only after the first getInstance call;
     * it reports back through this class's OnDownLoadListener methods.
     */
    private static FileDownLoadUtil fileDownLoadUtil = null;
    private Context context;
    OnDialogClickListener onDialogClickListener = null;

    /**
     * Starts the download when the action registered in the constructor arrives, using the
     * version, appApi and savePath fields. downloadAPKWithActivity fills these before starting
     * HintVersionActivity, and they must be set before this action is sent.
     */
    BroadcastReceiver startDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //开始下载
            fileDownLoadUtil.downFileWithDialog(context, appApi, version.getDownload_path(), FileUtils.getFileNameByPath(savePath), version.getId(), savePath);
        }
    };

    private VersionManager(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any one screen; the receiver and the downloader are built with it too.
        context = context.getApplicationContext();
        fileDownLoadUtil = new FileDownLoadUtil(context);
        fileDownLoadUtil.setOnDownLoadListener(this);
        BroadcastUtil.getInstance().registerReceiver(context, "com.dravero.youxiaobangSTART_DOWNLOAD", startDownloadReceiver);
        this.context = context;
    }

    /**
     * 单例
     */
    public static VersionManager getInstance(Context context) {
        // Locking on the class means two threads can't each build an instance and register the
        // receiver twice; only the first caller's context is ever used.
        synchronized (VersionManager.class) {
            if (instance == null) {
                instance = new VersionManager(context);
            }
        }
        return instance;
    }


    public void getVersion(final Context context, OnVersionListener onVersionListener) {
    }

    /**
     * 加载本地版本信息
     *
     * @param activity
     * @param api
     */
    public void loadLocalVersion(Activity activity, AppApi api) {
        try {
            // Reads the Version cached under PRE_VERSION. Any exception here is only logged, and
            // no dialog appears.
            version = (Version) PreferencesManager.getInstance(activity).getObject("PRE_VERSION", Version.class);
            if (version != null) {
                // updateType has to be set before downloadAPKWithDialog, because that method only
                // reads the field.
                updateType = getUpdateType(AppUtils.getVersionName(activity), version);
                downloadAPKWithDialog(activity, api, version);
            }
        } catch (Exception e) {
            MLog.e("加载本地更新->本地无更新");
        }
    }


    /**
     * 比较版本信息
     *
     * @param localVersionName
     * @param version          线上版本
     * @return
     */
    public UpdateType getUpdateType(String localVersionName, Version version) {
        // Example with local 1.0 and online 1.2: a minimumVersion of 1.1 gives FORCE because 1.0 <
        // 1.1; a minimumVersion of 1.0 compares as 0 and gives NORMAL; an empty minimumVersion
        // also gives NORMAL. A local version of 1.2 or higher gives NONE.
        if (compareVersion(localVersionName, version.getVersion()) < 0) {//可升级
            //判断是否为强制升级
            if (!TxtUtil.isEmpty(version.getMinimumVersion())) {//minimumVersion是版本号
                //提示：强制升级
                if (compareVersion(localVersionName, version.getMinimumVersion()) < 0) {
                    return UpdateType.FORCE;
                } else {
                    //提示：可升级
                    return UpdateType.NORMAL;
                }
            } else {
                //提示：可升级
                return UpdateType.NORMAL;
            }
        } else {//无需升级
            return UpdateType.NONE;
        }
    }

    /**
     * 弹出版本信息dialog
     *
     * @param context
     * @param api
     * @param version
     */
    public void downloadAPKWithDialog(final Activity context, final AppApi api, final Version version) {
        // Needs updateType already computed, as loadLocalVersion does. The version parameter fills
        // the dialog, but OnDialogClickListener and the download read the version field, so both
        // must hold the same version.
        if (updateType != UpdateType.NONE) {
            this.context = context;
            this.appApi = api;

            // Storage permission is requested first; if it is denied, no dialog is shown and no
            // message is given.
            new RxPermissions(context).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    // The file name is the app name, an underscore, the online version and the
                    // download path's suffix, placed in StorageUtil's type-16 directory. The same
                    // path also supplies the file name passed to the downloader.
                    if (granted) {
                        //权限同意
                        String savePath = StorageUtil.getDirByType(16) + File.separator
                                + AppUtils.getAppName(context) + "_" + version.getVersion() + "."
                                + FileUtils.getSuffix(version.getDownload_path());//下载路径
                        VersionManager.this.savePath = savePath;
                        versionDialog = new VersionDialog(context);
                        versionDialog.setVersionChangeTxt("V" + AppUtils.getVersionName(context) + " -> V" + version.getVersion() + " (" + version.getSize() + "MB)");
                        versionDialog.setContentString(version.getContent());

                        //根据更新类型，显示提示框
                        switch (updateType) {
                            case NONE:
                                break;
                            case NORMAL:
                                versionDialog.setCancelable(true);
                                versionDialog.setIsShowCancelBtn(true);
                                break;
                            case FORCE:
                                versionDialog.setCancelable(false);
                                versionDialog.setIsShowCancelBtn(false);
                                break;
                        }

                        // Kept in a field so that error and cancel can reattach it after
                        // startDownload has cleared the button's listener in FORCE mode.
                        onDialogClickListener = new OnDialogClickListener(context);
                        versionDialog.setOnEnterClickListener(onDialogClickListener);
                        versionDialog.show();
                    }
                }
            });
        }
    }

    /**
     * 弹出版本信息activity
     *
     * @param context
     * @param api
     * @param version
     */
    public void downloadAPKWithActivity(Context context, final AppApi api, final Version version) {
        // Unlike the dialog path, this computes updateType itself and stores version, appApi and
        // savePath, which startDownloadReceiver later reads.
        updateType = getUpdateType(AppUtils.getVersionName(context), version);
        if (updateType != UpdateType.NONE) {
            this.context = context;
            this.version = version;
            this.appApi = api;
            String savePath = StorageUtil.getDirByType(16) + File.separator
                    + AppUtils.getAppName(context) + "_" + version.getVersion() + "."
                    + FileUtils.getSuffix(version.getDownload_path());//下载路径
            this.savePath = savePath;
            Intent intent = new Intent(context, HintVersionActivity.class);
            intent.putExtra("data", version);
            // NEW_TASK is needed because context may be the application context, and a
            // non-Activity context can only start an activity with this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Reused as the notification's tap target; startDownload points it at
     * HintCancelDownloadActivity before the first notification is posted.
     */
    Intent intent = new Intent();

    /**
     * 开始下载
     */
    @Override
    public void startDownload() {
        // Shows the dialog again if one exists. NORMAL then dismisses it below, while FORCE keeps
        // it up with 正在下载..., the auxiliary colour and no enter listener.
        if (versionDialog != null)
            versionDialog.show();

        ToastUtil.releaseShow(context, "开始下载");
        // Must be set before showNotifition(0), which passes this intent into the notification.
        intent.setClass(context, HintCancelDownloadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        showNotifition(0);
        switch (updateType) {
            case NORMAL:
                if (versionDialog != null)
                    versionDialog.dismiss();
                break;
            case FORCE:
                if (versionDialog != null) {
                    versionDialog.setEnterTxt("正在下载...");
                    versionDialog.setEnterTxtColor(ContextCompat.getColor(context, R.color.app_txt_auxiliary));
                    versionDialog.setOnEnterClickListener(null);
                }
                break;
        }

    }

    /**
     * 下载中
     */
    @Override
    public void downloading(long current, long total) {
        // Whole percent, rounded down: 52428800 of 104857600 bytes gives 50, and 1 of 3 gives 33.
        // A total of 0 throws ArithmeticException.
        showNotifition((int) (100L * current / total));
    }

    /**
     * 下载完成
     *
     * @param file
     */
    @Override
    public void downloadFinish(final File file) {
        // In FORCE mode the button becomes 立即安装, so the user can start the installer again after
        // leaving it; the install below runs once for every type.
        switch (updateType) {
            case NORMAL:
                if (versionDialog != null)
                    versionDialog.dismiss();
                break;
            case FORCE:
                if (versionDialog != null) {
                    versionDialog.setEnterTxt("立即安装");
                    versionDialog.setEnterTxtColor(ContextCompat.getColor(context, R.color.app_btn_blue));
                    versionDialog.setOnEnterClickListener(new OnEnterClickListener() {
                        @Override
                        public void onEnter() {
                            FileUtils.installAPKFile(file, context);
                        }
                    });
                }
                break;
        }

        // Installs right away whatever the type; showNotifition(100) then clears the progress
        // notification.
        FileUtils.installAPKFile(file, context);
        showNotifition(100);//完成显示条
    }

    /**
     * 网络错误
     *
     * @param call
     * @param t
     */
    @Override
    public void error(Call<ResponseBody> call, Throwable t) {
        // NORMAL just closes the dialog. FORCE keeps the non-cancellable dialog, shows a toast and
        // reattaches onDialogClickListener, so the enter button retries the download.
        switch (updateType) {
            case NORMAL:
                if (versionDialog != null)
                    versionDialog.dismiss();
                break;
            case FORCE:
                ToastUtil.releaseShow(context, "下载失败");
                if (versionDialog != null) {
                    versionDialog.setEnterTxt("立即更新");
                    versionDialog.setEnterTxtColor(ContextCompat.getColor(context, R.color.app_btn_blue));
                    if (onDialogClickListener != null)
                        versionDialog.setOnEnterClickListener(onDialogClickListener);
                }
                break;
        }
    }

    /**
     * 取消下载
     *
     * @param call
     */
    @Override
    public void cancel(Call<ResponseBody> call) {
        // Same recovery as error, but with a cancel message instead of a failure message.
        switch (updateType) {
            case NORMAL:
                if (versionDialog != null)
                    versionDialog.dismiss();
                break;
            case FORCE:
                ToastUtil.releaseShow(context, "下载取消");
                if (versionDialog != null) {
                    versionDialog.setEnterTxt("立即更新");
                    versionDialog.setEnterTxtColor(ContextCompat.getColor(context, R.color.app_btn_blue));
                    if (onDialogClickListener != null)
                        versionDialog.setOnEnterClickListener(onDialogClickListener);
                }
                break;
        }
    }

    /**
     * 显示下载状态
     */
    private void showNotifition(int position) {
        MLog.testE(position);
        // A value of 100 or more clears notification 100. Anything lower posts or updates that
        // same notification id with the percent as text and progress, so successive calls replace
        // one entry.
        if (position >= 100) {
            NotificationUtils.getInstance(context).clearNotify(100);
        } else {
            NotificationUtils instance = NotificationUtils.getInstance(context);
            instance.showDefaultNotification(null,
                    100,
                    position >= 100 ? "下载完成" : "下载中",
                    position + "%",
                    "开始下载",
                    0,
                    1000,
                    false,
                    true,
                    4,
                    R.mipmap.ic_launcher,
                    intent,
                    null,
                    true,
                    position);
        }

    }


    /**
     * 取消下载
     */
    public void cancelDownload() {
        // Stops the download and removes notification 100 directly, since showNotifition only
        // clears it at 100 or more.
        fileDownLoadUtil.cancelDownload();
        NotificationUtils.getInstance(context).clearNotify(100);
    }

    /**
     * 开始下载点击
     */
    class OnDialogClickListener implements OnEnterClickListener {
        /**
         * The Activity that hosted the dialog, which RxPermissions needs in order to show the
         * prompt.
         */
        Activity context;

        public OnDialogClickListener(Activity context) {
            this.context = context;
        }

        @Override
        public void onEnter() {
            // Permission is asked again on every tap. When it is granted, this downloads with the
            // version, appApi and savePath fields, the same call startDownloadReceiver makes; when
            // it is refused, only a toast is shown.
            new RxPermissions(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new
                                                                                                                                                       Consumer<Boolean>() {
                                                                                                                                                           @Override
                                                                                                                                                           public void accept(@NonNull Boolean granted) throws Exception {
                                                                                                                                                               if (granted) {
                                                                                                                                                                   //同意
                                                                                                                                                                   fileDownLoadUtil.downFileWithDialog(context, appApi, version.getDownload_path(), FileUtils.getFileNameByPath(savePath), version.getId(), savePath);
                                                                                                                                                               } else {
                                                                                                                                                                   //拒绝
                                                                                                                                                                   ToastUtil.releaseShow(context, "权限拒绝无法下载");
                                                                                                                                                               }

                                                                                                                                                           }
                                                                                                                                                       }
            );

        }
    }

    /**
     * Splits both strings on every run of characters that are not letters or digits and compares
     * them part by part: 1.2 against 1.10 gives 2 - 10 = -8. A null sorts before any string, and
     * two nulls are equal.
     */
    public static int compareVersion(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return 0;
        } else if (s1 == null) {
            return -1;
        } else if (s2 == null) {
            return 1;
        }
        String[] s1Array = s1.split("[^a-zA-Z0-9]+");
        String[] s2Array = s2.split("[^a-zA-Z0-9]+");
        int count = Math.min(s1Array.length, s2Array.length);
        // i runs up to count inclusive so the shorter array's end is reached: 1.0 against 1.0.1
        // gives -1 at i = 2, while equal lengths with equal parts give 0.
        for (int i = 0; i <= count; i++) {
            if (i == s1Array.length) {
                return i == s2Array.length ? 0 : -1;
            }
            if (i == s2Array.length) {
                return 1;
            }
            // 非数字段按最大值处理，再按字符串比较
            int s1Int = Integer.MAX_VALUE;
            try {
                s1Int = Integer.parseInt(s1Array[i]);
            } catch (Exception e) {
            }
            int s2Int = Integer.MAX_VALUE;
            try {
                s2Int = Integer.parseInt(s2Array[i]);
            } catch (Exception e) {
            }
            // A number against a word gives a negative value, so 1.0.1 sorts before 1.0.beta. Two
            // words are both MAX_VALUE and fall through to string order, so 1.0.beta against
            // 1.0.rc is negative.
            if (s1Int != s2Int) {
                return s1Int - s2Int;
            }
            // Equal numbers can still differ as text: 007 and 7 both parse to 7, but compareTo
            // puts 007 first.
            int result = s1Array[i].compareTo(s2Array[i]);
            if (result != 0) {
                return result;
            }
        }
        return 0;

    }

}
