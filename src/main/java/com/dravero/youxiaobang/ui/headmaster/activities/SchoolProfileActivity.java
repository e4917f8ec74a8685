/*
 * Shows and edits a school's profile. On each resume it posts the saved token and the school id
 * from the intent, parses the reply into a SchoolProfileBean and fills the text and image views;
 * image paths are resolved against BASE_URL. Taps on the address, office phone, contact name and
 * contact phone rows pass that field's key, label and current value from bean to EditInfoActivity.
 * The logo row opens a one-photo picker, and the chosen photo is cropped to a square and uploaded
 * as multipart. The returned path is then shown and saved through the update endpoint under
 * logoImg.
 */
package com.dravero.youxiaobang.ui.headmaster.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SchoolProfileBean;
import com.dravero.youxiaobang.ui.main.EditInfoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 学校概况
 */
public class SchoolProfileActivity extends BaseActivity {

    // 服务端根地址
    private static final String BASE_URL = "http://203.0.113.10:8080/mobileServer/";

    /**
     * School id from the intent's "id" extra; -1 means none was given, and onResume then shows a
     * toast instead of fetching.
     */
    private int id;
    private TextView name;
    /**
     * Replaced in initView by the intent's "name" extra and shown as the screen title.
     */
    private String nameStr = "";
    private ImageView iv1;
    private ImageView iv2;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView addressTv;
    private TextView telTv;
    private TextView nameTv;
    private TextView mobileTv;
    private CircleImageView logoIv;
    /**
     * Last profile loaded from the server; it stays null until getData gets a non-empty reply, and
     * onClick depends on it.
     */
    private SchoolProfileBean bean;
    /**
     * Created anew in onStarted for each upload and dismissed when the upload succeeds or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Server-relative path of the logo, first taken from the profile and then replaced by the path
     * an upload returns.
     */
    private String logoUrl;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_profile;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        id = getIntent().getIntExtra("id", -1);
        nameStr = getIntent().getStringExtra("name");
        name = (TextView) findViewById(R.id.title_tv);

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.address_rl).setOnClickListener(this);
        findViewById(R.id.tel_rl).setOnClickListener(this);
        findViewById(R.id.name_rl).setOnClickListener(this);
        findViewById(R.id.mobile_rl).setOnClickListener(this);
        findViewById(R.id.logo_rl).setOnClickListener(this);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        addressTv = (TextView) findViewById(R.id.address_tv);
        telTv = (TextView) findViewById(R.id.tel_tv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        mobileTv = (TextView) findViewById(R.id.mobile_tv);
        logoIv = (CircleImageView) findViewById(R.id.logo_iv);

        name.setText(nameStr);
    }

    @Override
    public void onClick(View v) {
        // Back and logo do not read bean, so they work before the profile loads; every other row
        // reads a bean field, so it is blocked with a toast while bean is null.
        if (bean == null && v.getId() != R.id.back_ll && v.getId() != R.id.logo_rl) {
            ToastUtils.showShort("未获取到学校信息");
            return;
        }
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.address_rl:
                // Each edit row passes the same school id and request code, a field key matching
                // the bean property, a label and the current value.
                EditInfoActivity.start(id, mActivity, 11, "address", "学校地址：", bean.getAddress());
                break;
            case R.id.tel_rl:
                EditInfoActivity.start(id, mActivity, 11, "schoolTel", "办公电话：", bean.getSchoolTel());
                break;
            case R.id.name_rl:
                EditInfoActivity.start(id, mActivity, 11, "connMan", "联系人姓名：", bean.getConnMan());
                break;
            case R.id.mobile_rl:
                EditInfoActivity.start(id, mActivity, 11, "connTel", "联系人电话：", bean.getConnTel());
                break;
            case R.id.logo_rl:
                // Allows one photo, shows a camera tile and GIFs, and skips the preview; the
                // result comes back in onActivityResult under PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, PhotoPicker.REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initView reloads the profile each time the screen returns
        // to the front, so values changed on the edit screen appear after it closes.
        if (id == -1) {
            ToastUtils.showShort("未获取到学校信息");
        } else {
            getData();
        }
    }

    private void getData() {
        RequestParams params = new RequestParams(BASE_URL + "schoolInfo/queryFromId");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", id);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // An empty reply leaves bean and the views as they were.
                if (!StringUtils.isEmpty(data)) {
                    bean = new Gson().fromJson(data, SchoolProfileBean.class);
                    setData();
                }
            }

            @Override
            public void fail(String data) {
            }
        });
    }

    private void setData() {
        if (bean != null) {
            // Image fields hold server-relative paths, so each is prefixed with BASE_URL; for
            // example the path "upload/a.jpg" loads BASE_URL + "upload/a.jpg".
            Glide.with(mActivity).load(BASE_URL + bean.getLegalImg()).into(iv1);
            Glide.with(mActivity).load(BASE_URL + bean.getAuthorizeImg()).into(iv2);

            tv1.setText(bean.getLegalPerson());
            tv2.setText(bean.getLegalTel());
            tv3.setText(bean.getLegalCode());
            addressTv.setText(bean.getAddress());
            telTv.setText(bean.getSchoolTel());
            nameTv.setText(bean.getConnMan());
            mobileTv.setText(bean.getConnTel());
            Glide.with(mActivity).load(BASE_URL + bean.getLogoImg()).into(logoIv);
            logoUrl = bean.getLogoImg();
        }
    }

    /**
     * Updates one column of the school record, named by key, for school siId. The reply goes
     * through Boolean.valueOf, so only the text "true" (in any case) counts as success and
     * anything else shows the failure toast; transport failures are silent.
     */
    private void schoolPostData(String key, String value) {
        RequestParams params = new RequestParams(BASE_URL + "schoolInfo/update");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", id);
        params.addParameter(key, value);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                if (Boolean.valueOf(data)) {
                    ToastUtils.showShort("修改成功");
                } else {
                    ToastUtils.showShort("修改失败");
                }
            }

            @Override
            public void fail(String data) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First step: crop the picked photo. The output always goes to the same cache file, so
        // each crop overwrites the one before.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            UCrop.Options options = new UCrop.Options();
            options.setAllowedGestures(0, 0, 0);
            options.setHideBottomControls(true);
            options.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.light_green_color));
            options.setToolbarColor(ContextCompat.getColor(mActivity, R.color.green_color));
            // The 1:1 ratio and the 800 limit make the result square, at most 800 pixels on a
            // side.
            UCrop.of(Uri.fromFile(new File(photos.get(0))),
                    Uri.fromFile(new File(getCacheDir(), "child_head_img.jpg")))//头像命名
                    .withAspectRatio(1, 1)
                    .withOptions(options)
                    .withMaxResultSize(800, 800)
                    .start(mActivity);
        }
        // Second step: the crop result goes to upload. The error branch tests only resultCode, so
        // any result equal to UCrop.RESULT_ERROR shows the crop-failure toast.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            upload(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            Log.i("exception", "crop error: " + cropError);
            ToastUtils.showShort("图片裁剪失败");
        }
    }


    /**
     * Sends the file as the multipart field "file", without a token. The reply must be a JSON
     * object with a "path" string; if it cannot be parsed, a failure toast shows and the logo
     * stays unchanged.
     */
    private void upload(String path) {
        RequestParams params = new RequestParams(BASE_URL + "fileUpload/upload3");
        //设置上传文件为multipart表单
        params.setMultipart(true);
        //动态添加文件参数
        params.addBodyParameter("file", new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.dismiss();
                Log.i("上传结果", "onSuccess: " + s);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(s);
                    // The new path is shown at once and then saved with schoolPostData; the
                    // upload-success toast appears right away, and the save's own toast follows
                    // when the server answers.
                    logoUrl = jo.getString("path");
                    Glide.with(mActivity).load(BASE_URL + logoUrl).into(logoIv);
                    schoolPostData("logoImg", logoUrl);
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Checked for null, unlike in onSuccess, so no dismiss is attempted if no dialog
                // was created.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.i("exception", "onError: " + throwable.toString());
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // A new non-cancellable horizontal dialog for each upload; its maximum of 100
                // matches the percentage set in onLoading.
                progressDialog = new ProgressDialog(mActivity);
                progressDialog.setTitle("正在上传图片，请稍等...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean b) {
                // Percent sent = current / total × 100; for example 512 of 2048 bytes gives 0.25 ×
                // 100 = 25.
                progressDialog.setProgress((int) (((float) (int) current / total) * 100));
            }
        });
    }


}
