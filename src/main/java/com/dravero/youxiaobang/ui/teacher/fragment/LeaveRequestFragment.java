/*
 * Lets a teacher write a leave note, pick one of three leave types, attach photos and post the
 * request to the server. Photos are picked one at a time. Each comes back through
 * onActivityResult, is shown in the grid and is uploaded at once, and the server path from each
 * successful upload is kept in resultData. Submitting joins those paths with commas and sends them
 * with the note, the type, stored identity values and the current time. The grid's list starts
 * with a placeholder, so grid positions run one ahead of real photos.
 */
package com.dravero.youxiaobang.ui.teacher.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.adapter.SelectImageAdapter;
import com.dravero.youxiaobang.base.BaseFragment;
import com.dravero.youxiaobang.common.NetCallback;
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

public class LeaveRequestFragment extends BaseFragment {
    private RecyclerView imgRv;
    /**
     * Grid data: a placeholder slot first, then the local paths of picked photos. A path is
     * removed again if its upload fails.
     */
    private List<String> photoPaths;
    private SelectImageAdapter imgAdapter;
    private EditText editText;


    /**
     * Server paths of uploaded images, in upload order, joined into imgListUp on submit.
     */
    private List<String> resultData = new ArrayList<>();
    private Button onePointBtn;
    private Button twoPointBtn;
    private Button threePointBtn;
    /**
     * Created in onStarted of each upload and dismissed when the upload succeeds or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds 0, 1 or 2 for the three type buttons; it stays 0 until another button is tapped.
     */
    private int leaveType = 0;

    @Override
    public int getLayoutID() {
        return R.layout.teacher_leave_request_fragment_layout;
    }

    @Override
    public void initView(@NonNull View view, @NonNull Bundle savedInstanceState) {
        view.findViewById(R.id.button).setOnClickListener(this);
        editText = view.findViewById(R.id.repair_content_edittext);
        imgRv = view.findViewById(R.id.repair_img_rv);
        onePointBtn = view.findViewById(R.id.make_homework_one_point);
        twoPointBtn = view.findViewById(R.id.make_homework_two_point);
        threePointBtn = view.findViewById(R.id.make_homework_three_point);
        onePointBtn.setOnClickListener(this);
        twoPointBtn.setOnClickListener(this);
        threePointBtn.setOnClickListener(this);
        imgRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        photoPaths = new ArrayList<>();
        // The first slot is the "add photo" entry, not a real image
        photoPaths.add("");
        imgAdapter = new SelectImageAdapter(photoPaths);
        imgRv.setAdapter(imgAdapter);


        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the placeholder, so it opens the picker, limited to one photo per
                // pick. Request code 233 is the value onActivityResult matches.
                if (position == 0) {


                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(getActivity(), LeaveRequestFragment.this, 233);

                } else {
                    // The preview gets the list without the placeholder, so the grid position is
                    // shifted down by one: with ["", p1, p2], tapping position 2 previews index 1,
                    // which is p2.
                    ArrayList<String> photoData = new ArrayList<>();
                    photoData.addAll(photoPaths);
                    photoData.remove(0);
                    PhotoPreview.builder()
                            .setPhotos(photoData)
                            .setCurrentItem(position - 1)
                            .setShowDeleteButton(false)
                            .start(getActivity());
                }

            }
        });
    }


    @Override
    public void clickAction(View v) {
        switch (v.getId()) {
            case R.id.button:
                // The note must contain something besides whitespace before anything is posted.
                if (StringUtils.isTrimEmpty(editText.getText().toString())) {
                    ToastUtils.showShort("请输入请假内容");
                } else {
                    postData();
                }
                break;
            // Each type button sets leaveType and marks itself selected with white text on the
            // selected background, while the other two get the normal background and title color.
            // The third button maps to 2 and the second to 1.
            case R.id.make_homework_one_point:

                leaveType = 0;
                onePointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                onePointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);

                twoPointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                twoPointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_color));
                threePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_color));

                break;
            case R.id.make_homework_three_point:
                leaveType = 2;
                threePointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                threePointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);

                twoPointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                onePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);

                twoPointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_color));
                onePointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_color));

                break;
            case R.id.make_homework_two_point:
                leaveType = 1;
                twoPointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                twoPointBtn.setBackgroundResource(R.drawable.make_homework_selected_bg);

                onePointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_color));
                onePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setBackgroundResource(R.drawable.make_homework_norml_bg);
                threePointBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_color));
                break;
        }
    }

    /**
     * Joins with a leading comma and then drops it: for resultData [a, b] the buffer is ",a,b" and
     * substring(1) gives "a,b". With no uploads s stays "", and imgListUp is sent empty.
     */
    private void postData() {

        StringBuffer result = new StringBuffer();
        if (resultData != null && resultData.size() > 0) {
            for (int i = 0; i < resultData.size(); i++) {
                result.append(",").append(resultData.get(i));
            }
        }
        String s = "";
        if (!StringUtils.isEmpty(result)) {
            s = result.toString().substring(1);
        }

        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherAttendance/insert"));
        // The token, siId, teId and name values are read from SPUtils preferences when the request
        // is built.
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));

        // Leave, begin and end times are all set to the current time from CommonUtils.getTime.
        params.addBodyParameter("leaveTime", CommonUtils.getTime());
        params.addBodyParameter("leaveName", SPUtils.getInstance().getString("name"));
        params.addParameter("leaveType", leaveType);
        params.addParameter("leaveNote", editText.getText().toString());
        params.addParameter("imgListUp", s);
        params.addParameter("beginTime", CommonUtils.getTime());
        params.addParameter("endTime", CommonUtils.getTime());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String data) {
                // The server replies with a number. A value above zero counts as success and
                // closes the host activity; any other value shows the failure toast.
                if (Integer.valueOf(data) > 0) {
                    ToastUtils.showShort("请假申请已提交");
                    getActivity().finish();
                } else {
                    ToastUtils.showShort("请假申请提交失败");
                }
            }

            @Override
            public void fail(String data) {
                // The failure message from the callback is shown as it is.
                ToastUtils.showShort(data);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the picker started with request code 233 are handled. The picked path
        // is added to the grid and then uploaded, and since each pick holds one photo, get(0) is
        // that photo.
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            if (data != null) {

                photoPaths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                imgAdapter.setNewData(photoPaths);
                imgAdapter.notifyDataSetChanged();
                upload(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0));

            }
        }
    }


    /**
     * Uploads one local file as a multipart form to the upload endpoint. A progress dialog opens
     * in onStarted and follows the bytes sent.
     */
    private void upload(final String path) {

        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("fileUpload/upload3"));
        params.setMultipart(true);
        params.addBodyParameter("file", new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                Log.i("上传结果", "onSuccess: " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // The path field of the JSON reply is the value the submit request later
                    // sends. A reply without it shows the failure toast and adds nothing.
                    resultData.add(jo.getString("path"));
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Removing the local path drops the photo from the grid, so the grid matches the
                // uploads that succeeded.
                photoPaths.remove(path);
                imgAdapter.setNewData(photoPaths);
                imgAdapter.notifyDataSetChanged();
                ToastUtils.showShort("图片上传失败");
                Log.i("exception", "onError: " + ex.toString());
            }

            // Cancel, finish and wait events need no handling here.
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
                // A new dialog is built for each upload, and it cannot be closed with back or an
                // outside touch, so it stays until the success or error handler dismisses it.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setTitle("正在上传图片，请稍等...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);

                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Shows the percent of bytes sent: current 512 of total 2048 gives 0.25, shown as
                // 25.
                progressDialog.setProgress((int) (((float) (int) current / total) * 100));

            }
        });

    }

    /**
     * Both factories return a new fragment with no arguments set.
     */
    public static LeaveRequestFragment newInstance(String param1, String param2) {
        LeaveRequestFragment fragment = new LeaveRequestFragment();
        return fragment;
    }

    public static LeaveRequestFragment newInstance() {
        LeaveRequestFragment fragment = new LeaveRequestFragment();
        return fragment;
    }
}
