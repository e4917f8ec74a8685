/*
 * Lets a parent submit a sick-leave request for the cached default child, with a written
 * description and optional photos. Picking a photo appends its local path to photoPaths for
 * display and starts an upload at once. Each successful upload adds the server-returned path to
 * resultData. On submit, onClick checks the text and the profile, then postData joins resultData
 * with commas and posts it together with the child's class id, student id, name, the current time
 * and the note. A positive numeric reply opens a confirmation dialog whose text closes the
 * activity when tapped.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SelectImageAdapter;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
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

public class StudentSickLeaveActivity extends BaseActivity {
    private EditText editText;
    private RecyclerView imgRv;
    /**
     * Display list for the photo grid. Index 0 is the add-photo placeholder and later entries are
     * local file paths, so grid position n shows photo n-1.
     */
    private List<String> photoPaths;
    private SelectImageAdapter imgAdapter;
    /**
     * Created in the upload's onStarted callback and reused by onLoading, onSuccess and onError
     * for that upload.
     */
    private ProgressDialog progressDialog;
    private StudentProfileBean bean;
    /**
     * Server paths of uploaded photos, in upload order. Only these paths are submitted, so a photo
     * whose upload has not succeeded is left out of the request.
     */
    private List<String> resultData;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_sick_leave;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        resultData = new ArrayList<>();
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.back_ll).setOnClickListener(this);
        editText = (EditText) findViewById(R.id.repair_content_edittext);
        imgRv = (RecyclerView) findViewById(R.id.student_sick_leave_img_rv);
        bean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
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
                    // Each pick returns at most one photo, which matches upload reading only the
                    // first selected path.
                    PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setShowGif(true)
                            .setPreviewEnabled(false).start(mActivity, PhotoPicker.REQUEST_CODE);

                } else {
                    // The preview list drops the placeholder, so the clicked grid position minus
                    // one is the same photo in it. For example, tapping position 2 opens preview
                    // item 1.
                    ArrayList<String> selectedPhotos = new ArrayList<>();
                    selectedPhotos.addAll(photoPaths);
                    selectedPhotos.remove(0);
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
                // The description is checked before the profile, so an empty note shows its own
                // toast even when no child is cached. Whitespace-only text counts as empty.
                if (StringUtils.isTrimEmpty(editText.getText().toString())) {
                    ToastUtils.showShort("请输入病情描述");
                    return;
                }
                if (bean == null) {
                    ToastUtils.showShort("网络错误");
                    return;
                }
                postData();
                break;
            default:
                break;
        }
    }

    private void postData() {
        StringBuffer result = new StringBuffer();
        // With uploaded paths a and b, the buffer becomes ",a,b" and substring(1) yields "a,b".
        // With no uploads, s stays empty and imgPath is sent as an empty string.
        if (resultData != null && resultData.size() > 0) {
            for (int i = 0; i < resultData.size(); i++) {
                result = result.append(",").append(resultData.get(i));
            }
        }
        String s = "";
        if (!StringUtils.isEmpty(result))
            s = result.toString().substring(1);
        Log.i("请假图片", "postData: ".concat(s));
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("studentAttendance/insert"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", bean.getClassId());
        params.addParameter("siId", bean.getSiId());
        params.addParameter("leaveName", bean.getStudentName());
        // The leave time is taken from the client clock at the moment of submission. leaveType is
        // always sent as 0 from this screen.
        params.addParameter("leaveTime", CommonUtils.getTime());
        params.addParameter("leaveType", 0);
        params.addParameter("leaveNote", editText.getText().toString());
        params.addParameter("imgPath", s);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                try {
                    // The reply is read as a bare integer. Above zero counts as success, while
                    // zero or below fails. A non-numeric or null body throws NumberFormatException
                    // and gets the same failure toast.
                    if (Integer.valueOf(result) > 0) {
                        showDialog();
                    } else {
                        ToastUtils.showShort("提交失败");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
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
        // Only results from the photo picker are handled, and only when the user confirmed a
        // selection.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                // New paths go after the placeholder. The adapter is given the same list again and
                // then refreshed.
                photoPaths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                imgAdapter.setNewData(photoPaths);
                imgAdapter.notifyDataSetChanged();
                // Only the first returned path is uploaded, consistent with the picker limit of
                // one photo.
                upload(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0));
            }
        }
    }

    private void upload(String path) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("fileUpload/upload3"));
        // Multipart mode is required to send the File as a form file part.
        params.setMultipart(true);
        params.addBodyParameter("file", new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                Log.i("上传结果", "onSuccess: " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // The "path" field of the JSON reply is what postData later submits. A
                    // non-JSON reply or one without that field shows the failure toast.
                    resultData.add(jo.getString("path"));
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("exception", "onError: " + ex.toString());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort("上传失败");
                // Removes the failed photo from the grid by its path, so it no longer appears as
                // attached.
                photoPaths.remove(path);
                imgAdapter.notifyDataSetChanged();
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
                // A fresh horizontal dialog is built for each upload. It cannot be cancelled, so
                // it blocks the screen until onSuccess or onError dismisses it.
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
                // Progress is current divided by total, scaled to 0..100. For example, 300 of 1200
                // bytes gives 0.25 × 100 = 25.
                progressDialog.setProgress((int) ((float) (int) current / total * 100));
            }
        });
    }

    private void showDialog() {
        // The confirmation uses a custom layout. Tapping its text view both closes the dialog and
        // finishes the activity, returning to the previous screen.
        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.student_leave_request_success__dialog_layout, null);
        TextView confirmTv = (TextView) dialogView.findViewById(R.id.tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setView(dialogView);
        dialog.show();
    }
}
