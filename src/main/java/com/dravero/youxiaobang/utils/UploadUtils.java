/*
 * Uploads one or more local image files one after another as multipart posts and reports progress,
 * results and failures to a single registered listener. uploadImgs drives the queue: each call
 * sends the file at uploadIndex. The success callback records the returned path and calls
 * uploadImgs again, until the index passes the end of the list and onUploadFinish receives all the
 * paths. The index, the retry count, the path list, canUpload and cancelable all live on the
 * singleton, so every caller shares them.
 */
package com.dravero.youxiaobang.utils;

import android.content.Context;

import custom.base.log.MLog;
import custom.base.utils.FileUtils;
import custom.base.utils.NetStatusUtils;
import custom.base.utils.TxtUtil;
import custom.frame.ui.dialog.HintDialog;
import custom.frame.ui.dialog.listener.OnEnterClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadUtils {
    /**
     * 单例对象
     */
    private static UploadUtils instance = null;

    /**
     * cancelUpload leaves this false only when no request has been sent yet; the next uploadImgs
     * call then does nothing but set it back to true.
     */
    private boolean canUpload = true;
    /**
     * Handle of the latest request, which cancelUpload uses to abort it and onError uses to tell a
     * cancellation from a failure.
     */
    Callback.Cancelable cancelable = null;
    /**
     * @param url      地址
     * @param filePath 图片本地地址
     * @param ccb      返回结果的回调
     */
    private void uploadImgSingle(String url , String filePath , Callback.CommonCallback<String> ccb) {


        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat(url));

        params.setMultipart(true);
        params.addBodyParameter("file" , new File(filePath));
        cancelable = x.http().post(params , ccb);
    }

    /**
     * 使用移动数据时先弹窗确认再上传图片
     */
    public void uploadImgWithDialog(String url , Context context , String filePath) {
        if (!TxtUtil.isEmpty(filePath)) {
            List<String> list = new ArrayList<>();
            list.add(filePath);
            uploadImgsWithDialog(url , context , list);
        }
    }

    /**
     * 使用移动数据时先弹窗确认再上传图片
     */
    public void uploadImgsWithDialog(final String url , final Context context , final List<String> uploadList) {
        //先判断网络状态
        NetStatusUtils statusUtils = new NetStatusUtils(context);
        //使用移动数据时提示用户确认
        if (statusUtils.isMobileConnected()) {
            // Only files that exist are counted, so the size shown can be smaller than the whole
            // list.
            long size = 0l;
            for (int i = 0; i < uploadList.size(); i++) {
                File file = new File(uploadList.get(i));
                if (file.exists()) {
                    size += file.length();
                }
            }

            HintDialog hintDialog = new HintDialog(context);
            hintDialog.setTitleString("目前正在使用移动数据流量，请确认是否要继续？");
            hintDialog.setContentString("待上传的大小：" + FileUtils.formatFileSize(size));
            hintDialog.setOnEnterClickListener(new OnEnterClickListener() {
                @Override
                public void onEnter() {
                    // The upload begins only from the confirm button's callback.
                    uploadImgs(url , uploadList);
                }
            });
            hintDialog.show();
        } else {
            uploadImgs(url , uploadList);
        }
    }

    public void uploadImg(String url , String filePath) {
        if (!TxtUtil.isEmpty(filePath)) {
            List<String> list = new ArrayList<>();
            list.add(filePath);
            uploadImgs(url , list);
        }
    }

    /**
     * Position of the next file to send; it advances as each request is made and goes back to 0
     * when the queue ends, fails or is cancelled.
     */
    private int uploadIndex = 0;
    private int errorRequestIndex = 0;
    private List<String> fileUploadList = new ArrayList<>();

    /**
     * 多图上传
     */
    public void uploadImgs(final String url , final List<String> uploadList) {

        //若是上传队列已取消，就停止
        if (!canUpload) {
            canUpload = true;
            errorRequestIndex = 0;
            MLog.e("上传队列已取消");
            return;
        }

        //若是队列全部上传完成，就结束
        if (uploadList.size() <= uploadIndex) {
            // Reached once the index passes the last file: with two files, the first call sends
            // file 0 and moves the index to 1, and its success sends file 1 and moves it to 2. The
            // third call then finds 2 <= 2 and finishes with two paths.
            uploadIndex = 0;
            errorRequestIndex = 0;
            MLog.e("上传队列结束");
            if (null != onUploadFinishListener) {
                onUploadFinishListener.onUploadFinish(fileUploadList);
            }
            return;
        }

        //列队开始了
        if (uploadIndex == 0) {
            // This marks the start of a queue. A retry of the first file also comes here, but
            // errorRequestIndex is then nonzero, so onUploadStart fires only once.
            fileUploadList = new ArrayList<>();
            if (null != onUploadFinishListener && errorRequestIndex == 0) {
                onUploadFinishListener.onUploadStart();
            }
        }

        MLog.e(" 正在上传" + uploadIndex);
        if (null != onUploadFinishListener)
            onUploadFinishListener.onUploading(uploadIndex , uploadList.size() , 0);

        uploadImgSingle(url , uploadList.get(uploadIndex++) , new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String imgUrl = "";
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // The response must be a JSON object with a path field; anything else ends the
                    // queue through onError, and later files are not tried.
                    imgUrl = jsonObject.getString("path");
                } catch (JSONException e) {
                    e.printStackTrace();
                    uploadIndex = 0;
                    errorRequestIndex = 0;
                    if (null != onUploadFinishListener) onUploadFinishListener.onError(e);
                    return;
                }
                fileUploadList.add(imgUrl);
                errorRequestIndex = 0;
                uploadImgs(url , uploadList);
            }

            @Override
            public void onError(Throwable ex , boolean isOnCallback) {
                // Each failure steps the index back to the same file and resends it, up to three
                // retries, so a file gets four attempts before the queue gives up.
                if (errorRequestIndex < 3) {
                    uploadIndex--;
                    MLog.testE("上传第" + uploadIndex + "图时错误正在第" + errorRequestIndex + "次重试请求");
                    errorRequestIndex++;
                    uploadImgs(url , uploadList);
                } else {
                    uploadIndex = 0;
                    errorRequestIndex = 0;
                    // After the last retry, a request that was cancelled reports cancel instead of
                    // onError.
                    if (cancelable.isCancelled()) {
                        if (null != onUploadFinishListener) onUploadFinishListener.cancel();
                    } else {
                        MLog.e("onResponseError  " + ex.toString());
                        if (null != onUploadFinishListener) onUploadFinishListener.onError(ex);
                    }

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total , long current , boolean isDownloading) {
                // uploadIndex has already moved past the file being sent, so this reports one more
                // than the earlier zero-progress call. Progress is the percentage of bytes sent:
                // 512 of 2048 gives 25.
                if (null != onUploadFinishListener)
                    onUploadFinishListener.onUploading(uploadIndex , uploadList.size() , (int) (current * 100 / total));
            }
        });
    }

    public void cancelUpload() {
        canUpload = false;
        uploadIndex = 0;
        fileUploadList.clear();
        if (null != cancelable) {
            // When there is a request to abort, canUpload goes straight back to true, so later
            // uploadImgs calls proceed normally.
            canUpload = true;
            cancelable.cancel();
        }
        if (null != onUploadFinishListener) onUploadFinishListener.cancel();

    }

    private OnUploadFinishListener onUploadFinishListener = null;

    public void setOnUploadFinishListener(OnUploadFinishListener onUploadFinishListener) {
        this.onUploadFinishListener = onUploadFinishListener;
    }

    public interface OnUploadFinishListener {

        void onUploadStart();

        void onUploading(int currentIndex , int sumCount , int progress);

        void onUploadFinish(List<String> urlList);

        void onError(Throwable ex);

        void cancel();
    }

    /**
     * 单例模式
     */
    public static UploadUtils getInstance() {
        // Creates the one instance lazily under a class lock, so concurrent first calls still get
        // the same object.
        synchronized (UploadUtils.class) {
            if (instance == null) {
                instance = new UploadUtils();
            }
        }
        return instance;
    }

}
