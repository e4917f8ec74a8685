/*
 * Lets a teacher add one record of a kind chosen by the caller, such as a certificate, award or
 * honor, made of a name and a single picture. initView reads the "type" extra and labels the
 * screen for that kind. Tapping the placeholder or the image opens a one-photo picker, and
 * onActivityResult hands the picked file to upload. upload posts the file and keeps the path the
 * server returns in imageUrl. postData sends the name, imageUrl and type, and closes the screen on
 * a positive reply, so a record can only be submitted after an upload has succeeded.
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherAddZhengShuActivity extends BaseActivity {

    private TextView titleTv, contentTv;
    private EditText nameEt;
    private LinearLayout linearLayout;
    /**
     * Record kind from the "type" extra; 0 to 6 get their own labels below, and any other value
     * keeps the layout's default labels but is still sent as certificateType.
     */
    private int type;
    private ImageView imageView;
    /**
     * Server-side path parsed from the upload reply; it stays null until an upload succeeds, and
     * postData refuses to submit while it is empty.
     */
    private String imageUrl;
    /**
     * Upload dialog, created anew in onStarted of each upload and dismissed in that upload's
     * onFinished.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_add_zheng_shu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);

        titleTv = findViewById(R.id.title_tv);
        nameEt = findViewById(R.id.content_et);
        contentTv = findViewById(R.id.content_tv);
        linearLayout = findViewById(R.id.linear_layout);
        imageView = findViewById(R.id.image_view);

        // -1 when the extra is absent, which matches none of the cases below.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 0:
                titleTv.setText("添加证书");
                contentTv.setText("证书名称：");
                nameEt.setHint("输入证书名称");
                break;
            case 1:
                titleTv.setText("添加论文奖项");
                contentTv.setText("论文奖项名称：");
                nameEt.setHint("输入论文奖项名称");
                break;
            case 2:
                titleTv.setText("添加研究成果奖项");
                contentTv.setText("研究成果奖项名称：");
                nameEt.setHint("输入研究成果奖项名称");
                break;
            case 3:
                titleTv.setText("添加文章发表");
                contentTv.setText("文章发表名称：");
                nameEt.setHint("输入文章发表名称");
                break;
            case 4:
                titleTv.setText("添加学生指导奖项");
                contentTv.setText("学生指导获奖名称：");
                nameEt.setHint("输入学生指导获奖名称");
                break;
            case 5:
                titleTv.setText("添加赛课获奖证书");
                contentTv.setText("赛课获奖证书名称：");
                nameEt.setHint("输入赛课获奖证书名称");
                break;
            case 6:
                titleTv.setText("添加荣誉称号");
                contentTv.setText("荣誉称号：");
                nameEt.setHint("输入荣誉称号");
                break;
        }

        // Both the placeholder row and the shown image open the picker, so a picture already
        // uploaded can be replaced by picking again.
        linearLayout.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;

            case R.id.button:
                postData();
                break;

            case R.id.linear_layout:
            case R.id.image_view:
                // Limited to one photo with preview off; the request code 233 must match the check
                // in onActivityResult or the picked photo is ignored.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 233);
                break;
        }
    }

    private void postData() {
        // The name is checked before the image; either failure shows a toast and returns without
        // sending anything.
        if (StringUtils.isEmpty(nameEt.getText().toString())) {
            ToastUtils.showShort("请输入证书名称");
            return;
        }

        if (StringUtils.isEmpty(imageUrl)) {
            ToastUtils.showShort("请上传证书图片");
            return;
        }

        // The dialog cannot be cancelled by the user; onFinished of the callback below dismisses
        // it after success or failure alike.
        DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("certificateType", type);
        params.addParameter("certificateName", nameEt.getText().toString());
        params.addParameter("imgList", imageUrl);
        // Always sent empty; this screen collects no level.
        params.addParameter("certificateLevel", "");

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply is read as an integer, e.g. "1" shows success and closes the screen,
                // while "0" keeps it open so the user can retry.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("添加成功");
                    TeacherAddZhengShuActivity.this.finish();
                } else {
                    ToastUtils.showShort("添加失败");
                }
            }

            // Nothing is shown here; the progress dialog is still closed by onFinished.
            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or a null intent does nothing, so imageUrl
        // keeps any earlier upload.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            ArrayList<String> photos =
                    data.getStringArrayListExtra("SELECTED_PHOTOS");

            // Only the first path is used; the picker was limited to one photo.
            upload(photos.get(0));
        }
    }

    private void upload(final String path) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("fileUpload/upload3"));

        //上传的类型
        params.setMultipart(true);
        // Sent as a multipart body with the file under the "file" field.
        params.addBodyParameter("file", new File(path));

        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("上传结果", "onSuccess: " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // The reply must be a JSON object with a "path" field; that server path is
                    // what postData submits, while the preview below loads the local file.
                    imageUrl = jo.getString("path");
                    imageView.setVisibility(View.VISIBLE);
                    // Swaps the placeholder row for the picked image.
                    linearLayout.setVisibility(View.GONE);
                    Glide.with((Activity) mActivity).load(path).into(imageView);
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("exception", "onError: " + ex.toString());
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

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
                // Max 100 matches the percentage computed in onLoading; the dialog cannot be
                // cancelled, so the user waits for onFinished.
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
                int loaded = (int) current;
                // Worked example: current 51200 of total 204800 gives 0.25 * 100 = 25 percent.
                int percentage = (int) ((float) loaded / total * 100);
                progressDialog.setProgress(percentage);
            }
        });
    }
}
