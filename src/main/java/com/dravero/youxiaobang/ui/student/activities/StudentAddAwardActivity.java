/*
 * Lets a user add an award for a student by picking one photo, uploading it, entering a title and
 * submitting. Tapping the placeholder layout or the image opens PhotoPicker with request code 233,
 * and onActivityResult passes the chosen file to upload. upload shows a horizontal progress dialog
 * and, on success, stores the server path in imageUrl and shows the local photo. postData checks
 * that the image, title and student id are present. It then posts them with the current time to
 * the awards endpoint and closes the screen when the server returns a positive count.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StudentAddAwardActivity extends BaseActivity {
    /**
     * Student id from the "id" extra; it is -1 when the extra is missing, and postData then
     * refuses to send.
     */
    private int studentId;
    private EditText nameEt;
    private LinearLayout linearLayout;
    private ImageView imageView;
    /**
     * Server path of the uploaded image, set only by a successful upload; while empty, postData
     * asks for an image.
     */
    private String imageUrl;
    /**
     * Created in onStarted of each upload, then updated in onLoading and dismissed in onFinished.
     */
    private ProgressDialog progressDialog;
    @Override
    public int getLayoutID() {
        return R.layout.activity_student_add_award;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        nameEt = (EditText) findViewById(R.id.content_et);
        linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
        imageView = (ImageView) findViewById(R.id.image_view);
        studentId = getIntent().getIntExtra("id",-1);
        linearLayout.setOnClickListener(this);
        // Both views open the picker, so tapping the shown image replaces the photo.
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                postData();
                break;
            case R.id.linear_layout:
            case R.id.image_view:
                // One photo, camera and GIFs allowed, no preview; 233 is the request code that
                // onActivityResult checks.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 233);
                break;
        }
    }

    private void postData(){
        // Checks run in this order, so only the first missing item is reported.
        if (StringUtils.isEmpty(imageUrl)){
            ToastUtils.showShort("请上传奖状图片");
        }else if (StringUtils.isEmpty(nameEt.getText().toString())){
            ToastUtils.showShort("请输入奖状名称");
        }else if (studentId==-1){
            ToastUtils.showShort("服务器繁忙，请稍后再试...");
        }else {
            DialogMaker.showNotCancelProgressDialog(mActivity,"请求中...").setCanceledOnTouchOutside(false);
            RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "studentAwards/insert");
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("siId",studentId);
            params.addParameter("addTime", CommonUtils.getTime());
            params.addParameter("title",nameEt.getText().toString());
            params.addParameter("img",imageUrl);
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String result) {
                    // The body is read as an integer; above zero means the award was inserted and
                    // the screen closes.
                    if (Integer.valueOf(result)>0){
                        ToastUtils.showShort("添加成功");
                        finish();
                    }else {
                        ToastUtils.showShort("添加失败");
                    }
                }

                @Override
                public void fail(String data) {

                }

                @Override
                public void onFinished() {
                    DialogMaker.dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 选择图片的回调
     *
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 233) {
                if (data != null) {
                    ArrayList<String> photos  = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // The picker allows one photo, so only the first path is uploaded.
                    upload(photos.get(0));
                }
            }
        }
    }

    private void upload(String path){
        RequestParams params = new RequestParams("http://203.0.113.1:8080/mobileServer/" + "fileUpload/upload3");
        // Multipart encoding sends the file as a form part named "file".
        params.setMultipart(true);
        params.addBodyParameter("file",new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("上传结果", "onSuccess: "+result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // The server returns JSON with the stored path under "path"; that value is
                    // what postData later submits.
                    imageUrl = jo.getString("path");
                    imageView.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    // The preview loads the local file path, not the uploaded path.
                    Glide.with((Activity) mActivity).load(path).into(imageView);
                    ToastUtils.showShort("上传成功");

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("exception", "onError: "+ex.toString());
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error and closes the dialog that onStarted created.
                progressDialog.dismiss();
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
                // Percentage of the bytes sent; for example, current 512 of total 2048 gives 512 /
                // 2048 * 100 = 25.
                progressDialog.setProgress((int) ((float) (int)current / total * 100));
            }
        });
    }
}
