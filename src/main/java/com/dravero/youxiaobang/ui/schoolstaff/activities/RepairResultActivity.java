/*
 * Shows a repair job passed in the "data" extra and collects the staff member's repair result. The
 * job's first-uploaded images appear in a three-column grid, and the school name and repair memo
 * appear as styled text. photoPaths keeps a "" placeholder at index 0 that acts as the add-image
 * button. Each picked photo is appended and uploaded at once, and the server path from each
 * successful upload is collected in resultData. On confirm, the result text, the comma-joined
 * uploaded paths, the time, and the stored name and siId are posted to the repair update endpoint,
 * and a "true" reply closes the screen.
 */
package com.dravero.youxiaobang.ui.schoolstaff.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SelectImageAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SchoolStaffListBean;
import com.dravero.youxiaobang.ui.schoolstaff.adapter.RepairImageAdapter;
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
 * 描述：查看维修工程详细资料，提交维修结果和补充上传图片资料
 */
public class RepairResultActivity extends BaseActivity {

    private TextView content;
    private EditText editText;
    private RecyclerView imgRv;  //选择的图片的列表
    private SelectImageAdapter imgAdapter;
    private List<String> photoPaths;  //选择图片的绝对路径
    private List<String> resultData;  //上传图片返回的路径
    private RecyclerView recyclerView; //维修工程的图片列表
    /**
     * Created anew in onStarted for each upload, so it is null until the first upload starts.
     */
    private ProgressDialog progressDialog;
    /**
     * Null when the extra is missing; setData is then skipped and postData refuses to submit.
     */
    private SchoolStaffListBean bean; //上一个界面传过来的数据

    @Override
    public int getLayoutID() {
        return R.layout.activity_repair_result;
    }

    /**
     * 填充数据
     */
    private void setData() {
        // The adapter is bound to this same list, so it is filled after setAdapter and then
        // refreshed with notifyDataSetChanged.
        List<String> data = new ArrayList<>();
        RepairImageAdapter adapter = new RepairImageAdapter(data);
        // Three images per row, with vertical scrolling turned off for this grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3) {
            @Override
            public boolean canScrollVertically() {

                return false;
            }
        });
        recyclerView.setAdapter(adapter);

        // imgListFirstUp is a comma-separated URL list, e.g. "a.jpg,b.jpg" gives two grid items.
        if (!StringUtils.isEmpty(bean.getImgListFirstUp())) {
            for (int i=0; i<bean.getImgListFirstUp().split(",").length; i++) {
                data.add(bean.getImgListFirstUp().split(",")[i]);  //截取图片列表url
            }
            adapter.notifyDataSetChanged();
        } else {
            data.clear();
            adapter.notifyDataSetChanged();
        }

        String sn = bean.getSchoolName(); //获取当前学校名称
        // The text is the school name, a full-width colon and the memo. For a one-character name,
        // the first span covers 0 to 2 (name plus colon) and the second covers the rest; the +1
        // accounts for the colon.
        String ss = sn.concat("："+bean.getRepairMemo());
        SpannableString styledText = new SpannableString(ss);
        //设置学校名称颜色和字号
        styledText.setSpan(new TextAppearanceSpan(mActivity, R.style.tv_green_style), 0, sn.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置补充信息颜色和字号
        styledText.setSpan(new TextAppearanceSpan(mActivity, R.style.tv_black_style), sn.length() + 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.repair_result_confirm_btn).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        content = (TextView) findViewById(R.id.content);
        resultData = new ArrayList<>();

        editText = (EditText) findViewById(R.id.repair_result_edittext);
        imgRv = (RecyclerView) findViewById(R.id.repair_result_img_rv);
        bean = (SchoolStaffListBean) getIntent().getSerializableExtra("data"); //接收上个界面传过来的数据
        if (bean != null) {
            setData();
        }

        imgRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        photoPaths = new ArrayList<>();
        // The "" entry is the add button, so picked photos start at adapter position 1.
        photoPaths.add("");
        imgAdapter = new SelectImageAdapter(photoPaths);
        imgRv.setAdapter(imgAdapter);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // 第一项为添加图片按钮，其余为已选图片
                if (position == 0) {
                    // One photo per pick, with the camera allowed; onActivityResult appends it and
                    // uploads it right away.
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(mActivity, PhotoPicker.REQUEST_CODE);
                } else {
                    // The copy drops the placeholder so that adapter position maps to preview
                    // index position - 1, e.g. tapping position 2 previews the second picked photo
                    // at index 1.
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    selectedPhotos.addAll(photoPaths);
                    selectedPhotos.remove(0);
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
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
            case R.id.repair_result_confirm_btn:
                // isTrimEmpty also rejects text made only of spaces.
                if (StringUtils.isTrimEmpty(editText.getText().toString())) {
                    ToastUtils.showShort("请输入维修结果");
                    return;
                }
                postData();
                break;
        }
    }

    private void postData() {
        if (bean == null) {
            ToastUtils.showShort("提交失败");
            return;
        }
        // Each path is added with a leading comma and the first comma is then cut off, e.g.
        // ["a","b"] gives ",a,b" and then "a,b". With no uploads, "" is sent.
        StringBuffer result = new StringBuffer();
        if (resultData != null && resultData.size()>0) {
            for (int i =0; i<resultData.size(); i++) {
                result = result.append(","+resultData.get(i));
            }
        }
        String s = "";
        if (!StringUtils.isEmpty(result)) {
            s = result.toString().substring(1);
        }
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoollogisticsRepair/update");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("slrId", bean.getSlrId());
        params.addParameter("imgListLastUp", s);
        // siId is the value the approval screen stored in SPUtils after a successful login.
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("completionResult", editText.getText().toString());
        params.addParameter("completionTime", CommonUtils.getTime());
        params.addParameter("completionPerson", SPUtils.getInstance().getString("name"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for "true", ignoring case; any other reply, numbers
                // included, counts as failure.
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("已提交");
                    finish();
                } else {
                    ToastUtils.showShort("提交失败");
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
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PhotoPicker.REQUEST_CODE) {
                if (data != null) {
                    // The picked path is shown at once, before its upload finishes. The picker
                    // allows one photo, so index 0 is the one to upload.
                    photoPaths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                    imgAdapter.setNewData(photoPaths);
                    imgAdapter.notifyDataSetChanged();
                    upload(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0));
                }
            }
        }
    }
    /**
     * Posts the file as multipart. On success the server's "path" joins resultData. On error the
     * local path is taken off the grid, so the grid lists only photos that uploaded.
     */
    private void upload(final String path) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "fileUpload/upload3");
        params.setMultipart(true);
        params.addBodyParameter("file", new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // progressDialog was created in onStarted before this callback.
                progressDialog.dismiss();
                Log.i("上传结果", "onSuccess: "+result);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                    resultData.add(jo.getString("path"));
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    ToastUtils.showShort("上传失败");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.i("exception", "onError: "+ex.toString());
                // remove(Object) drops only the first matching entry, so one copy goes if the same
                // photo was picked twice.
                photoPaths.remove(path);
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
                // Percent is current over total times 100, e.g. 512 of 1024 bytes gives 0.5 × 100
                // = 50.
                progressDialog.setProgress((int) ((int) current / (float)total * 100));
            }
        });
    }
}
