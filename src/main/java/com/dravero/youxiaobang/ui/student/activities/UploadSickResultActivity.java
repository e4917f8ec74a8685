package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SelectImageAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.ui.dialog.UploadDialog;
import com.dravero.youxiaobang.utils.UploadUtils;

import java.util.ArrayList;
import java.util.List;

import custom.base.utils.ToastUtil;
import custom.frame.ui.dialog.listener.OnCancelClickListener;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 上传病假的诊断结果：选择照片，上传后保存到该请假记录，校医查看
 */
public class UploadSickResultActivity extends BaseActivity {
    private RecyclerView imgRv;
    private List<String> photoPaths;
    private SelectImageAdapter imgAdapter;
    private UploadDialog uploadDialog;
    private int saId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_upload_sick_result;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        saId = getIntent().getIntExtra("id", 0);
        ((TextView) findViewById(R.id.content)).setText(getIntent().getStringExtra("content"));
        imgRv = (RecyclerView) findViewById(R.id.upload_sick_result_rv);
        imgRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        photoPaths = new ArrayList<>();
        // First entry is the add-photo placeholder
        photoPaths.add("sick");
        imgAdapter = new SelectImageAdapter(photoPaths);
        imgRv.setAdapter(imgAdapter);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == 0) {
                    PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setShowGif(false)
                            .setPreviewEnabled(false).start(mActivity, PhotoPicker.REQUEST_CODE);
                } else {
                    ArrayList<String> selectedPhotos = new ArrayList<>(photoPaths.subList(1, photoPaths.size()));
                    PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(position - 1).setShowDeleteButton(false).start(mActivity);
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
            case R.id.button:
                if (photoPaths.size() <= 1) {
                    ToastUtils.showShort("请先选择诊断结果照片");
                    return;
                }
                upload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            photoPaths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
            imgAdapter.setNewData(photoPaths);
            imgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传选择的照片，全部上传后保存到请假记录
     */
    private void upload() {
        uploadDialog = new UploadDialog(mActivity);
        uploadDialog.setContentString("正在上传图片，请稍后");
        uploadDialog.setProgress(0);
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.setOnCancelClickListener(new OnCancelClickListener() {
            @Override
            public void onCancel() {
                UploadUtils.getInstance().cancelUpload();
            }
        });
        UploadUtils.getInstance().setOnUploadFinishListener(new UploadUtils.OnUploadFinishListener() {
            @Override
            public void onUploadStart() {
                uploadDialog.show();
                uploadDialog.setSimulation(true);
            }

            @Override
            public void onUploading(int index, int totalCount, int percent) {

            }

            @Override
            public void onUploadFinish(List<String> fileUploadList) {
                uploadDialog.stopSimulationProgress();
                uploadDialog.setProgress(uploadDialog.getMaxValue() - 1);
                StringBuilder imgPath = new StringBuilder();
                for (int i = 0; i < fileUploadList.size(); i++) {
                    imgPath.append(i == 0 ? "" : ",").append(fileUploadList.get(i));
                }
                postData(imgPath.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                uploadDialog.dismiss();
                ToastUtil.releaseShow(mActivity, "当前网络不可用");
            }

            @Override
            public void cancel() {
                uploadDialog.dismiss();
                ToastUtil.releaseShow(mActivity, "上传已取消");
            }
        });
        UploadUtils.getInstance().uploadImgsWithDialog("fileUpload/upload3", mActivity, new ArrayList<>(photoPaths.subList(1, photoPaths.size())));
    }

    /**
     * 保存诊断结果
     */
    private void postData(String imgPath) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentAttendance/update");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("saId", saId);
        params.addParameter("imgPath", imgPath);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                uploadDialog.dismiss();
                if (Boolean.valueOf(result)) {
                    ToastUtils.showShort("提交成功");
                    finish();
                } else {
                    ToastUtils.showShort("提交失败");
                }
            }

            @Override
            public void fail(String data) {
                uploadDialog.dismiss();
                ToastUtils.showShort("提交失败");
            }
        });
    }
}
