/*
 * Lets a user submit a repair request made of text plus optional photos. Each photo is uploaded as
 * soon as it is picked. photoPaths backs the thumbnail grid and keeps an empty add-button entry at
 * index 0, while resultData gathers the server paths returned by successful uploads. On confirm,
 * postData joins those paths with commas and posts them, together with the text, the current time,
 * and the token, siId and teId read from SPUtils. A successful post finishes the screen.
 */
package com.dravero.youxiaobang.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SelectImageAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.ui.teacher.activities.RepairRequestRecordActivity;
import com.dravero.youxiaobang.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Function: 提交报修
 */

public class RepairActivity extends BaseActivity {

    private EditText editText;
    private RecyclerView imgRv;
    /**
     * Holds the grid's data: index 0 is the "" add tile, and index i (i ≥ 1) is the local path of
     * the i-th picked photo.
     */
    private List<String> photoPaths;
    private SelectImageAdapter imgAdapter;
    /**
     * Holds the server paths in the order their uploads succeed. A failed upload removes its entry
     * from photoPaths but adds nothing here, so the two lists are not index-aligned.
     */
    private List<String> resultData = new ArrayList<>();
    /**
     * A new dialog is created in onStarted for each upload and dismissed when that upload succeeds
     * or fails.
     */
    private ProgressDialog progressDialog;


    @Override
    public int getLayoutID() {
        return R.layout.activity_repair;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.menu).setOnClickListener(this);
        findViewById(R.id.repair_confirm_btn).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.repair_content_edittext);
        imgRv = (RecyclerView) findViewById(R.id.repair_img_rv);
        // Four thumbnails per row, with the add tile always first.
        imgRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        photoPaths = new ArrayList<>();
        // This placeholder stays at index 0 so that position 0 in the adapter is always the add
        // tile.
        photoPaths.add("");
        imgAdapter = new SelectImageAdapter(photoPaths);
        imgRv.setAdapter(imgAdapter);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each pick is limited to one photo; the result arrives in onActivityResult, which
                // appends it and starts its upload.
                if (position == 0) {
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(mActivity, PhotoPicker.REQUEST_CODE);
                } else {
                    // Copies the list so the placeholder can be dropped for the preview without
                    // changing the adapter's data.
                    ArrayList<String> temp = new ArrayList<>();
                    temp.addAll(photoPaths);
                    temp.remove(0);
                    // The first item is the add button, so photo indices are shifted by one
                    PhotoPreview.builder()
                            .setPhotos(temp)
                            .setCurrentItem(position - 1)
                            .setShowDeleteButton(false)
                            .start(mActivity);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.menu:
                ActivityUtils.startActivity(RepairRequestRecordActivity.class);
                break;
            case R.id.repair_confirm_btn:
                // A whitespace-only description is rejected. Photos are optional, so the request
                // can be sent with no images.
                if (StringUtils.isTrimEmpty(editText.getText().toString())) {
                    ToastUtils.showShort("请输入报修内容");
                } else {
                    postData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins the uploaded paths into one comma-separated string. For example, ["a","b"] builds
     * ",a,b", and substring(1) then gives "a,b". With no uploads the buffer stays empty and str1
     * stays "".
     */
    private void postData() {
        StringBuffer str = new StringBuffer();
        if (resultData != null && resultData.size() > 0) {
            for (int i = 0; i < resultData.size(); i++) {
                str = str.append(",").append(resultData.get(i));
            }
        }
        String str1 = "";
        // Strips the leading comma that the loop writes before every element.
        if (!StringUtils.isEmpty(str)) {
            str1 = str.toString().substring(1);
        }

        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoollogisticsRepair/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addBodyParameter("repairTime", CommonUtils.getTime());
        params.addBodyParameter("imgListFirstUp", str1);
        params.addBodyParameter("repairMemo", editText.getText().toString());
        // On success the screen closes. On failure the message passed to fail is shown and the
        // form stays open, so the user can retry.
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                ToastUtils.showShort("报修已提交");
                RepairActivity.this.finish();
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort(data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed photo-picker result is handled; a cancelled pick leaves the grid
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // The picked path is appended after the placeholder and existing photos, then the
                // grid is refreshed. Because the picker allows one photo, the first element of the
                // same extra is the photo to upload.
                photoPaths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                imgAdapter.setNewData(this.photoPaths);
                imgAdapter.notifyDataSetChanged();
                upload(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0));
            }
        }
    }

    /**
     * Uploads one local image as a multipart file and shows a non-cancelable horizontal progress
     * dialog while it runs. On a response whose JSON contains "path", that value is appended to
     * resultData. If the response can't be parsed or the request fails, the local path is removed
     * from photoPaths and the grid is refreshed, so the user sees that the photo was dropped.
     */
    private void upload(final String imgPath) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("fileUpload/upload3"));
        params.setMultipart(true);  //设置传输方式，做上传文件必须设置此属性
        params.addBodyParameter("file", new File(imgPath));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                Log.i("上传结果", "onSuccess: " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    resultData.add(jo.getString("path"));
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // remove(Object) drops the first entry equal to imgPath, so if the same file
                    // was picked twice, the earlier thumbnail is the one removed.
                    photoPaths.remove(imgPath);
                    imgAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This null check covers the case where the dialog has not been created by
                // onStarted yet.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.i("exception", "onError: " + ex.toString());
                photoPaths.remove(imgPath);
                imgAdapter.notifyDataSetChanged();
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
                // Converts the bytes sent into a percentage for the 0–100 dialog. For example,
                // current 512 and total 2048 give 0.25 × 100 = 25.
                int progress = (int) ((float) (int) current / (float) total * 100);
                progressDialog.setProgress(progress);
            }
        });
    }
}
