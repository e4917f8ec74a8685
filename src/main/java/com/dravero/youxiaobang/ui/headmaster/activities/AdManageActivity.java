/*
 * Lets the user replace three advertising images for the school stored under "siId": a start-up
 * ad, a banner and a tab image. On start it asks the server whether this feature is open, and the
 * answer in state decides whether an upload button opens the photo picker, opens a payment dialog,
 * or only shows a wait toast. A picked image is uploaded as it is for slot 1, and for slots 2 and
 * 3 it first goes through a UCrop crop whose result comes back into onActivityResult. An upload
 * posts the file, reads the stored path from the JSON reply, shows the image with Glide and then
 * calls postData to save that path into the school record. The shared type field carries the
 * chosen slot across the picker, the cropper and the upload callback, so it must be set before
 * selectImage runs.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SchoolInfoBean;
import com.dravero.youxiaobang.ui.main.BankTransferActivity;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdManageActivity extends BaseActivity {

    /**
     * Targets for the uploaded image of slots 1, 2 and 3 in that order; each is filled by Glide
     * from the server path in upload's success callback.
     */
    private ImageView startAdIv, bannerIv, tabIv;
    /**
     * Server-relative paths taken from the "path" field of each upload reply; they are joined onto
     * the server base to load the image and sent as-is to postData.
     */
    private String imgUrl1, imgUrl2, imgUrl3;
    /**
     * A new dialog is built in onStarted for every upload and dismissed on success or error;
     * onLoading moves its bar between 0 and 100.
     */
    private ProgressDialog progressDialog;
    private SchoolInfoBean bean;

    /**
     * Result of getMemberState: -1 while unknown or when the reply is not an integer, 1 when
     * picking is allowed, 0 when the payment dialog is shown instead. It stays -1 if the request
     * fails, because that fail callback does nothing.
     */
    private int state = -1;
    /**
     * Slot of the current pick, 1 start ad, 2 banner, 3 tab; it is read again when the picker, the
     * cropper and the upload each return, so a new button press before an upload ends changes
     * which view and key that upload's reply updates.
     */
    private int type = -1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_ad_manage;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.headmaster_upload_ad_pic_button1).setOnClickListener(this);
        findViewById(R.id.headmaster_upload_ad_pic_button2).setOnClickListener(this);
        findViewById(R.id.headmaster_upload_ad_pic_button3).setOnClickListener(this);

        startAdIv = (ImageView) findViewById(R.id.start_ad_image);
        tabIv = (ImageView) findViewById(R.id.tab_iv);
        bannerIv = (ImageView) findViewById(R.id.banner_iv);

        // The request is asynchronous, so upload buttons pressed before the reply only show the
        // wait toast.
        getMemberState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.headmaster_upload_ad_pic_button1:
                // The slot is recorded before selectImage because the picker result arrives later
                // in onActivityResult with no slot of its own.
                type = 1;
                selectImage();
                break;
            case R.id.headmaster_upload_ad_pic_button2:
                type = 2;
                selectImage();
                break;
            case R.id.headmaster_upload_ad_pic_button3:
                type = 3;
                selectImage();
                break;
        }
    }

    private void selectImage() {
        if (state == -1) {
            ToastUtils.showShort("请稍后");
        } else if (state == 1) {
            // One photo only, with the camera entry and GIFs shown and preview off; the result
            // returns with PhotoPicker.REQUEST_CODE.
            PhotoPicker.builder()
                    .setPhotoCount(1)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setPreviewEnabled(false)
                    .start(mActivity, PhotoPicker.REQUEST_CODE);
        } else if (state == 0) {
            // With state 0 the dialog leading to a bank transfer replaces the picker.
            showDialog();
        }

    }

    // 选择图片返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the picker and the cropper return here, in separate calls; this branch handles the
        // picker and the check below handles the crop.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            List<String> list = null;
            if (data != null) {
                list = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            // A cancelled or empty pick ends here, so nothing is cropped or uploaded.
            if (list == null || list.size() == 0) {
                return;
            }

            // Crop options shared by slots 2 and 3: bottom controls hidden and the status bar and
            // toolbar tinted with app colours.
            UCrop.Options options = new UCrop.Options();
            options.setAllowedGestures(0, 0, 0);
            options.setHideBottomControls(true);
            options.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.light_green_color));
            options.setToolbarColor(ContextCompat.getColor(mActivity, R.color.green_color));

            // Slot 1 uploads the original file uncropped. Slot 2 crops to 2:1 with a result of at
            // most 360x180, and slot 3 to a square of at most 400x400; each writes a fixed file in
            // the cache directory, so a new crop replaces the last one for that slot.
            switch (type) {
                case 1:
                    upload(list.get(0));
                    break;
                case 2:
                    UCrop.of(Uri.fromFile(new File(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0))), Uri.fromFile(new File(getCacheDir(), "banner_image.jpg")))
                            .withAspectRatio(2f, 1f)
                            .withOptions(options)
                            .withMaxResultSize(360, 180)
                            .start(mActivity);
                    break;
                case 3:
                    UCrop.of(Uri.fromFile(new File(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0))), Uri.fromFile(new File(getCacheDir(), "tab_image.jpg")))
                            .withAspectRatio(1f, 1f)
                            .withOptions(options)
                            .withMaxResultSize(400, 400)
                            .start(mActivity);
                    break;
            }
        }

        // The cropped file's local path is uploaded, and type still holds 2 or 3 from the pick, so
        // the reply lands in the banner or tab slot.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            upload(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            ToastUtils.showShort("图片裁剪失败");
        }
    }

    /**
     * Sends the file as multipart form data to the upload endpoint; the progress callbacks drive
     * the dialog, and the success callback maps the reply to the slot in type.
     */
    private void upload(String path) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("fileUpload/upload3"));
        params.setMultipart(true);
        params.addBodyParameter("file", new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();

                try {
                    JSONObject jo = new JSONObject(result);
                    // The slot is read when the reply arrives, not when the upload started.
                    switch (type) {
                        case 1:
                            imgUrl1 = jo.getString("path");
                            Glide.with((Activity) mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(imgUrl1)).into(startAdIv);
                            postData("advertsImg", imgUrl1);
                            break;
                        case 2:
                            imgUrl2 = jo.getString("path");
                            Glide.with((Activity) mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(imgUrl2)).into(bannerIv);
                            postData("banner", imgUrl2);
                            break;
                        case 3:
                            imgUrl3 = jo.getString("path");
                            Glide.with((Activity) mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(imgUrl3)).into(tabIv);
                            postData("logoImg", imgUrl3);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("exception", "onError: " + ex.toString());
                // The dialog is created only in onStarted, hence the null check before dismissing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                progressDialog = new ProgressDialog(mActivity);
                progressDialog.setTitle("正在上传图片，请稍等...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // current is cast to int and then divided by total as a float: 512 of 2048 bytes
                // gives 0.25 times 100, so 25.
                progressDialog.setProgress((int) ((int) current / (float) total * 100));
            }
        });
    }

    /**
     * Updates one field of the school record: key is "advertsImg", "banner" or "logoImg", value is
     * the uploaded path, with the saved token and siId naming the user and school.
     */
    private void postData(String key, String url) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolInfo/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter(key, url);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true" in any case, so any other reply
                // shows no toast at all.
                boolean success = Boolean.valueOf(result);
                if (success) {
                    ToastUtils.showShort("上传成功");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("上传失败");
            }
        });
    }

    /**
     * Payment dialog whose Alipay and WeChat entries are hidden, so its button, which opens
     * BankTransferActivity, is the only visible control.
     */
    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.open_vip_dialog_layout, null);

        Button button = (Button) dialogView.findViewById(R.id.button);
        TextView alipayTv = (TextView) dialogView.findViewById(R.id.alipay_tv);
        TextView wechatTv = (TextView) dialogView.findViewById(R.id.we_chat_pay_tv);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(BankTransferActivity.class);
            }
        });

        alipayTv.setVisibility(View.GONE);
        wechatTv.setVisibility(View.GONE);

        alipayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("支付宝支付");
            }
        });
        wechatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("微信支付");
            }
        });

        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Asks the server whether the ad feature is open for this school and stores the answer in
     * state.
     */
    private void getMemberState() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolInfo/isBanner"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                try {
                    // A reply of "1" or "0" sets state; any other integer leaves it as it was, and
                    // non-numeric text resets it to -1.
                    if (Integer.valueOf(result) == 1) {
                        state = 1;
                    } else if (Integer.valueOf(result) == 0) {
                        state = 0;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    state = -1;
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
