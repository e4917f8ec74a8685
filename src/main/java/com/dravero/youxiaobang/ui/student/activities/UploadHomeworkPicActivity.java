/*
 * Lets a student pick homework photos, uploads them, then submits the uploaded paths for the
 * homework task. photoPaths keeps a placeholder at index 0 that the adapter shows as the add cell,
 * so real photos start at index 1 and every count and index below is shifted by one. The submit
 * button calls upload, whose finish listener joins the returned server paths with commas and
 * passes them to postData. Subclasses swap the layout, placeholder, empty-selection hint and
 * postData, while picking and uploading stay here.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * 拍照提交作业：选择作业照片，上传后提交作业。
 * UploadSickResultActivity 沿用其选图和上传，只换布局、提示和提交
 */
public class UploadHomeworkPicActivity extends BaseActivity {
    private RecyclerView imgRv;
    private List<String> photoPaths;
    private SelectImageAdapter imgAdapter;
    protected UploadDialog uploadDialog;
    private int ctId;
    private int siId;

    @Override
    public int getLayoutID() {
        return R.layout.activity_upload_homework_pic;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        // Both ids come from the launching intent, 0 when absent, and are sent with the
        // submission.
        ctId = getIntent().getIntExtra("id", 0);
        siId = getIntent().getIntExtra("siId", 0);
        // An empty string is the placeholder that marks the add cell for the homework layout.
        initImgList(R.id.upload_homework_pic_rv, "");
    }

    /**
     * 照片列表：第一格为添加照片的占位（placeholder 为 SelectImageAdapter 认的占位串）
     */
    protected void initImgList(int rvId, String placeholder) {
        imgRv = (RecyclerView) findViewById(rvId);
        // Four photos per grid row.
        imgRv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        photoPaths = new ArrayList<>();
        // First entry is the add-photo placeholder
        photoPaths.add(placeholder);
        imgAdapter = new SelectImageAdapter(photoPaths);
        imgRv.setAdapter(imgAdapter);
        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the add cell and opens the picker with camera, no GIFs and up to 9
                // photos per pick; results are appended to what is already listed.
                if (position == 0) {
                    PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setShowGif(false)
                            .setPreviewEnabled(false).start(mActivity, PhotoPicker.REQUEST_CODE);
                } else {
                    // Previews only the real photos, so the tapped position is shifted down by
                    // one; e.g. tapping position 3 opens preview index 2, the third selected
                    // photo.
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
                // A size of 1 means only the placeholder is present, i.e. no photo has been
                // chosen.
                if (photoPaths.size() <= 1) {
                    ToastUtils.showShort(getNoPhotoHint());
                    return;
                }
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * Hint shown when submit is pressed with no photo; subclasses override the wording.
     */
    protected String getNoPhotoHint() {
        return "请先选择作业照片";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries data is used; cancelling the picker leaves
        // the list unchanged.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            photoPaths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
            imgAdapter.setNewData(photoPaths);
            imgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传选择的照片，全部上传后提交（postData）
     */
    private void upload() {
        // A new dialog is built for each submit; it cannot be dismissed by back or outside taps,
        // and its cancel button stops the upload through UploadUtils.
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
        // Registered on the shared UploadUtils instance before the upload starts, so this upload's
        // start, finish, error and cancel events reach this screen.
        UploadUtils.getInstance().setOnUploadFinishListener(new UploadUtils.OnUploadFinishListener() {
            @Override
            public void onUploadStart() {
                uploadDialog.show();
                // Progress is simulated while files upload, since onUploading is left empty and
                // real percentages are not shown.
                uploadDialog.setSimulation(true);
            }

            @Override
            public void onUploading(int index, int totalCount, int percent) {

            }

            @Override
            public void onUploadFinish(List<String> fileUploadList) {
                uploadDialog.stopSimulationProgress();
                // Ends the simulation one step short of the maximum; the dialog stays up until
                // postData's reply dismisses it.
                uploadDialog.setProgress(uploadDialog.getMaxValue() - 1);
                StringBuilder imgList = new StringBuilder();
                // Joins server paths with commas and no trailing separator, e.g. a, b and c become
                // "a,b,c"; an empty list gives an empty string.
                for (int i = 0; i < fileUploadList.size(); i++) {
                    imgList.append(i == 0 ? "" : ",").append(fileUploadList.get(i));
                }
                postData(imgList.toString());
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
        // Uploads every selected path except the placeholder at index 0; the sublist is copied
        // into a new list, so later changes to photoPaths do not reach the upload.
        UploadUtils.getInstance().uploadImgsWithDialog("fileUpload/upload3", mActivity, new ArrayList<>(photoPaths.subList(1, photoPaths.size())));
    }

    /**
     * 提交作业
     */
    protected void postData(String imgList) {
        // Marks task ctId at school siId as completed with the comma-joined image paths and an
        // empty audio list.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "classTaskReceive/updateComplete");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", siId);
        params.addParameter("ctId", ctId);
        params.addParameter("imgList", imgList);
        params.addParameter("audioList", "");
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                uploadDialog.dismiss();
                // The reply is parsed as an integer and any value above 0 counts as success, after
                // which the screen closes.
                if (Integer.valueOf(result) > 0) {
                    ToastUtils.showShort("提交成功");
                    finish();
                } else {
                    ToastUtils.showShort("提交失败");
                }
            }

            @Override
            public void fail(String data) {
                // The dialog is dismissed on failure too, and the selection stays, so the user can
                // submit again.
                uploadDialog.dismiss();
                ToastUtils.showShort("提交失败");
            }
        });
    }
}
