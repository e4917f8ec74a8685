/*
 * Collects a school's authorization details, namely legal-representative fields typed on a shared
 * input screen and two uploaded photos, and submits them for approval. Clicks set one of two
 * pieces of shared state before leaving the screen: inputType picks which TextView the input
 * result fills, and type picks which image slot an upload fills. Each picked photo is uploaded at
 * once, and its server path is kept in imgUrl1 or imgUrl2 for postData, which sends the text
 * fields and both paths. A template document can also be downloaded to external storage.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.ui.main.AwaitApprovalActivity;
import com.dravero.youxiaobang.ui.main.CommonInputActivity;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学校认证
 */
public class SchoolAccreditationActivity extends BaseActivity {
    /**
     * Placeholder shown until the first photo is uploaded; it is hidden once iv1 shows the image.
     */
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private ImageView iv1;
    private ImageView iv2;
    /**
     * Shared by upload and downloadFile; each assigns a new dialog, so the field holds whichever
     * transfer began last.
     */
    private ProgressDialog progressDialog;
    /**
     * Which image slot the next upload fills: 1 for the legal-person certificate photo, 2 for the
     * signature and seal photo, and -1 before any pick.
     */
    private int type = -1;
    /**
     * Server path returned for the first photo and sent as legalImg; it stays null until an upload
     * for slot 1 succeeds.
     */
    private String imgUrl1;
    private String imgUrl2;
    /**
     * Which of tv1 to tv5 the next result from the input screen fills, from 1 to 5; it is set just
     * before each launch.
     */
    private int inputType;
    /**
     * tv1 to tv5 show the name, phone, certificate number, bank and account; postData sends only
     * the first three.
     */
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_accreditation;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.rl1).setOnClickListener(this);
        findViewById(R.id.rl2).setOnClickListener(this);
        findViewById(R.id.rl3).setOnClickListener(this);
        findViewById(R.id.rl4).setOnClickListener(this);
        findViewById(R.id.rl5).setOnClickListener(this);
        findViewById(R.id.download_tv).setOnClickListener(this);//点击下载模板
        linearLayout1 = (LinearLayout) findViewById(R.id.linear_layout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linear_layout2);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        // Both the placeholder and the image itself open the picker, so a photo can be replaced
        // after it has been uploaded.
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                //提交信息,提交认证
                postData();
                break;
            // Saves into a Yxb folder under the external storage root with a fixed file name, so
            // repeat downloads target the same path.
            case R.id.download_tv:
                //点击下载文件
                downloadFile("http://203.0.113.10:8080/mobileServer/upload/doc/rzgh.docx",
                        Environment.getExternalStorageDirectory().getPath() + File.separator + "Yxb" + File.separator + "优校帮授权管理证书.docx");
                break;
            case R.id.linear_layout1:
            case R.id.iv1:
                // type must be set before the picker opens, because the picker result carries no
                // slot and upload reads type when the reply comes back.
                type = 1;
                // Allows a single photo, with the camera enabled and no preview; the result
                // arrives in onActivityResult under PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.iv2:
            case R.id.linear_layout2:
                type = 2;
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, PhotoPicker.REQUEST_CODE);


                break;
            case R.id.rl1:
                // All five fields use request code 2 and differ only by inputType, so the result
                // is routed by the value saved here rather than by the request code.
                inputType = 1;
                //法人代表姓名
                Intent intent1 = new Intent(mActivity, CommonInputActivity.class);
                intent1.putExtra("title", "法人代表姓名");
                // Passes the current text so the input screen can prefill it.
                intent1.putExtra("content", tv1.getText().toString());
                startActivityForResult(intent1, 2);

                break;
            case R.id.rl2:
                inputType = 2;
                //法人代表电话
                Intent intent2 = new Intent(mActivity, CommonInputActivity.class);
                intent2.putExtra("title", "法人代表电话");
                intent2.putExtra("content", tv2.getText().toString());
                startActivityForResult(intent2, 2);

                break;
            case R.id.rl3:
                inputType = 3;
                //法人证号
                Intent intent3 = new Intent(mActivity, CommonInputActivity.class);
                intent3.putExtra("title", "法人证号（纳税人识别号）");
                intent3.putExtra("content", tv3.getText().toString());
                startActivityForResult(intent3, 2);

                break;
            case R.id.rl4:
                inputType = 4;
                //开户银行
                Intent intent4 = new Intent(mActivity, CommonInputActivity.class);
                intent4.putExtra("title", "开户银行");
                intent4.putExtra("content", tv4.getText().toString());
                startActivityForResult(intent4, 2);

                break;
            case R.id.rl5:
                inputType = 5;
                //银行账号
                Intent intent5 = new Intent(mActivity, CommonInputActivity.class);
                intent5.putExtra("title", "银行账号");
                intent5.putExtra("content", tv5.getText().toString());
                startActivityForResult(intent5, 2);

                break;


            default:
                break;
        }
    }

    /**
     * 客户端调用发送认证信息接口
     * 数据:1.siId
     * 2.法人真实姓名
     * 3.法人真实手机号
     * 4.法人证号
     * 5.法人证件照片
     * 6.法人签名印章照片
     */
    private void postData() {
        // The non-cancellable dialog blocks further taps until onFinished dismisses it.
        DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("schoolInfo/updateAuthorize"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // The school id from the launch extra "id" wins; without that extra, the saved siId is
        // used.
        params.addParameter("siId", getIntent().getIntExtra("id", SPUtils.getInstance().getInt("siId")));//siId

        params.addParameter("legalPerson", tv1.getText().toString());//法人姓名
        params.addParameter("legalTel", tv2.getText().toString());//法人号码
        params.addParameter("legalCode", tv3.getText().toString());//法人证号
        params.addParameter("legalImg", imgUrl1);//法人证件照片
        params.addParameter("authorizeImg", imgUrl2);//法人签名印章照片


        // Any success callback is treated as accepted, and the reply body is not inspected.
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                ToastUtils.showShort("提交成功");
                Intent intent = new Intent(mActivity, AwaitApprovalActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so pressing
                // back on the waiting screen cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // For the picker result, only the first selected path is uploaded, which matches the
        // one-photo limit.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                upload(photos.get(0));
            }
        }
        // For the input result, the text returned under "data" goes to the TextView chosen by
        // inputType; an inputType outside 1 to 5 changes nothing.
        if (resultCode == RESULT_OK && requestCode == 2) {
            switch (inputType) {
                case 1:
                    tv1.setText(data.getStringExtra("data"));
                    break;
                case 2:
                    tv2.setText(data.getStringExtra("data"));
                    break;
                case 3:
                    tv3.setText(data.getStringExtra("data"));
                    break;
                case 4:
                    tv4.setText(data.getStringExtra("data"));
                    break;
                case 5:
                    tv5.setText(data.getStringExtra("data"));
                    break;
            }
        }
    }


    /**
     * Uploads one local file as the multipart field "file". When the reply is JSON with a "path"
     * key, it stores that path in the slot chosen by type and shows the local file in the matching
     * ImageView.
     */
    private void upload(String path) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("fileUpload/upload3"));
        params.setMultipart(true);// 有上传文件时使用multipart表单
        params.addBodyParameter("file", new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("上传结果", "onSuccess: " + result);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                    // If the reply is not JSON or lacks "path", the catch shows a failure toast
                    // and neither slot changes, because getString throws before the assignment.
                    if (type == 1) {
                        imgUrl1 = jo.getString("path");
                        iv1.setVisibility(View.VISIBLE);
                        linearLayout1.setVisibility(View.GONE);
                        // Glide loads the local file path, not the server path, so the preview
                        // needs no second download.
                        Glide.with((Activity) SchoolAccreditationActivity.this.mActivity).load(path).into(iv1);
                        //上传完成回显图片
                    } else if (type == 2) {
                        imgUrl2 = jo.getString("path");
                        iv2.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);
                        Glide.with((Activity) SchoolAccreditationActivity.this.mActivity).load(path).into(iv2);
                    }
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("exception", "onError: " + ex.toString());
                ToastUtils.showShort("上传失败，请检查网络后重试");

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The dialog is created in onStarted, and onFinished dismisses it after success
                // and error alike.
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
                // current and total are byte counts. For example, 512000 of 1024000 gives 0.5 *
                // 100 = 50 on the 0 to 100 scale set in onStarted.
                progressDialog.setProgress((int) ((float) ((int) current) / total * 100));
            }
        });

    }

    /**
     * 下载文件
     *
     * @param url  文件地址
     * @param path 保存路径
     */
    private void downloadFile(String url, String path) {
        // The dialog is created here but only shown once progress reports arrive.
        progressDialog = new ProgressDialog(this);
        RequestParams requestParams = new RequestParams(url);
        //设置文件路径
        requestParams.setSaveFilePath(path);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Runs on every progress report, re-applying the style and calling show each time;
                // max and progress take raw byte counts cast to int.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("正在下载");
                progressDialog.show();
                progressDialog.setMax((int) total);
                progressDialog.setProgress((int) current);
            }

            @Override
            public void onSuccess(File result) {
                ToastUtils.showLong("下载成功，请到手机存储Yxb目录下查看");
                // The dialog is dismissed here and in onError only, since onFinished is empty.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showShort("下载失败，请检查网络和SD卡");
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
