/*
 * Runs the identity verification form, collecting a real name, an ID number and three photos
 * before posting them together. The two text fields are edited in CommonInputActivity and the
 * photos are chosen with PhotoPicker, and both results come back through onActivityResult. The
 * imageType and inputType fields say which slot a returning result fills. Each photo is uploaded
 * as soon as it is picked, and only the server path from that upload is kept for submission. On a
 * successful submit the task is cleared and TeacherWaitApprovalActivity becomes the only screen.
 */
package com.dravero.youxiaobang.ui.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.TeacherIdentityAuthImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class IdentityAuthenticationActivity extends BaseActivity {

    /**
     * Hold the name and ID number that postData sends; they are set only from input-screen
     * results.
     */
    private TextView nameTv, idCardTv;
    private ImageView iv1, iv2, iv3;
    /**
     * imageType (1 to 3) records which photo slot the picker was opened for, and inputType (1
     * name, 2 ID number) records which text field an input result fills. Each is set just before
     * launching and read when the result returns.
     */
    private int imageType, inputType;
    /**
     * Server paths returned by upload, or null until that slot's upload succeeds; submission
     * requires all three.
     */
    private String imgUrl1, imgUrl2, imgUrl3;
    /**
     * Built anew in each upload's onStarted and dismissed in its onFinished.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_identity_authentication;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.id_card_no_rl).setOnClickListener(this);
        findViewById(R.id.real_name_rl).setOnClickListener(this);
        findViewById(R.id.id_card_ll_one).setOnClickListener(this);
        findViewById(R.id.id_card_ll_two).setOnClickListener(this);
        findViewById(R.id.take_photo_ll).setOnClickListener(this);

        nameTv = findViewById(R.id.real_name_tv);
        idCardTv = findViewById(R.id.id_card_no_tv);
        iv1 = findViewById(R.id.iv1);
        iv2 = findViewById(R.id.iv2);
        iv3 = findViewById(R.id.iv3);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.real_name_rl:
                // Both input rows use request code 2, so inputType is what tells onActivityResult
                // whether the text goes to nameTv or idCardTv.
                inputType = 1;
                intent = new Intent(mActivity, CommonInputActivity.class);
                intent.putExtra("title", "真实姓名");
                // The current text is passed so the input screen opens prefilled.
                intent.putExtra("content", nameTv.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.id_card_no_rl:
                inputType = 2;
                intent = new Intent(mActivity, CommonInputActivity.class);
                intent.putExtra("title", "身份证号码");
                intent.putExtra("content", idCardTv.getText().toString());
                startActivityForResult(intent, 2);
                break;
            case R.id.id_card_ll_one:
            case R.id.iv1:
                // Both the placeholder row and the image view reopen the picker, so an uploaded
                // photo can be replaced. All three slots share request code 233 and differ only by
                // imageType.
                imageType = 1;
                // Only one photo can be picked, which is why onActivityResult reads just element
                // 0.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 233);
                break;
            case R.id.id_card_ll_two:
            case R.id.iv2:
                imageType = 2;
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 233);
                break;
            case R.id.take_photo_ll:
            case R.id.iv3:
                imageType = 3;
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 233);
                break;
            case R.id.button:
                // Checks run in order and only the first missing item is reported. For example,
                // with the name and ID filled and only imgUrl1 uploaded, the third message shows.
                // postData runs only when all five values are present.
                if (StringUtils.isEmpty(nameTv.getText().toString())) {
                    ToastUtils.showShort("请输入真实姓名");
                } else if (StringUtils.isEmpty(idCardTv.getText().toString())) {
                    ToastUtils.showShort("请输入身份证号码");
                } else if (StringUtils.isEmpty(imgUrl1) || StringUtils.isEmpty(imgUrl2)) {
                    ToastUtils.showShort("请上传身份证正反面");
                } else if (StringUtils.isEmpty(imgUrl3)) {
                    ToastUtils.showShort("请上传正面照");
                } else {
                    postData();
                }
                break;
        }
    }

    private void postData() {
        // This non-cancellable dialog is closed in the request's onFinished, which runs after both
        // success and failure.
        DialogMaker.showNotCancelProgressDialog(mActivity, "请稍等...").setCanceledOnTouchOutside(false);
        // Image indices 0, 1 and 2 pair each stored server path with its slot. The list is sent as
        // a single Gson JSON string in idImgList.
        List<TeacherIdentityAuthImageBean> imgData = new ArrayList<>();
        imgData.add(new TeacherIdentityAuthImageBean(0, imgUrl1));
        imgData.add(new TeacherIdentityAuthImageBean(1, imgUrl2));
        imgData.add(new TeacherIdentityAuthImageBean(2, imgUrl3));
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/update");
        // The token and teId come from values saved in SPUtils preferences.
        requestParams.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        requestParams.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        requestParams.addParameter("name", nameTv.getText().toString());
        requestParams.addParameter("idNumber", idCardTv.getText().toString());
        requestParams.addParameter("idImgList", new Gson().toJson(imgData));
        x.http().post(requestParams, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for "true" in any letter case, so any other reply,
                // such as "1", takes the failure branch.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showLong("资料提交成功，请等待审核通过");
                    Intent intent = new Intent(mActivity, TeacherWaitApprovalActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every earlier screen, so back
                    // cannot return to this form.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    //教师切换
                    CacheUtils.getInstance().put("selectSchoolType","teacher_switch");
                } else {
                    ToastUtils.showShort("资料提交失败，请重试");
                }
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                // Dismisses the dialog opened at the start of postData whatever the outcome.
                DialogMaker.dismissProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo picker result; its first path is uploaded at once.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra("SELECTED_PHOTOS");
                upload(photos.get(0));
            }
        }
        // Input-screen result, routed by the inputType set when the row was tapped.
        if (resultCode == RESULT_OK && requestCode == 2) {
            switch (inputType) {
                case 1:
                    nameTv.setText(data.getStringExtra("data"));
                    break;
                case 2:
                    idCardTv.setText(data.getStringExtra("data"));
                    break;
            }
        }

    }


    /**
     * 上传图片
     *
     * @param path 图片路径
     */
    private void upload(String path) {
        String url = "http://203.0.113.10:8080/mobileServer/" + "fileUpload/upload3";
        RequestParams params = new RequestParams(url);
        // Multipart is needed so the local file can be sent as the "file" part.
        params.setMultipart(true);
        params.addBodyParameter("file", new File(path));

        //加载进度框
        x.http().post(params, new org.xutils.common.Callback.ProgressCallback<String>() {

            //上传成功后返回结果
            @Override
            public void onSuccess(String result) {
                Log.i("上传结果", "onSuccess: " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // The JSON "path" is stored in the slot chosen when the picker opened. That
                    // image view is shown and its placeholder row hidden. The preview is loaded
                    // from the local file, not the server path.
                    if (imageType == 1) {
                        imgUrl1 = jo.getString("path");
                        iv1.setVisibility(View.VISIBLE);
                        findViewById(R.id.id_card_ll_one).setVisibility(View.GONE);
                        Glide.with((Activity) mActivity).load(path).into(iv1);
                    } else if (imageType == 2) {
                        imgUrl2 = jo.getString("path");
                        iv2.setVisibility(View.VISIBLE);
                        findViewById(R.id.id_card_ll_two).setVisibility(View.GONE);
                        Glide.with((Activity) mActivity).load(path).into(iv2);
                    } else if (imageType == 3) {
                        imgUrl3 = jo.getString("path");
                        iv3.setVisibility(View.VISIBLE);
                        findViewById(R.id.take_photo_ll).setVisibility(View.GONE);
                        Glide.with((Activity) mActivity).load(path).into(iv3);
                    }
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error also leaves the slot's URL unchanged.
                Log.i("exception", "onError: " + ex.toString());
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                progressDialog.dismiss();
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                //初始化进度框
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
                // The byte count is scaled to a percentage. For example, current 512 and total
                // 2048 gives 512 / 2048 × 100 = 25.
                progressDialog.setProgress((int) ((float) (int) current / total * 100));
            }

        });
    }

}
