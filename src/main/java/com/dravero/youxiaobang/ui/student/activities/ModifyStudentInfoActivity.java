/*
 * Lets a parent edit one child's profile. The student id arrives as the int extra "id"; getData
 * loads the stored profile, and setData copies it into the form and into the scId, classId and
 * imgUrl fields. The school comes back through an EventBus String event that reads the static
 * schoolBean, and the class comes back as a result with request code 11. The avatar goes through
 * PhotoPicker (request code 233), a square UCrop crop and a multipart upload that replaces imgUrl.
 * updateChildInfo validates the form and posts those ids with the typed fields, and a "true" reply
 * closes the screen.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.CheckableGradeBean;
import com.dravero.youxiaobang.entity.SchoolListBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModifyStudentInfoActivity extends BaseActivity {
    private EditText nameEt;
    private TextView genderTv;
    private TextView birthdayTv;
    private TextView schoolTv;
    private TextView classTv;
    private CircleImageView headImg;
    private RelativeLayout headImgRl;
    /**
     * Last chosen birthday parts, with the month already one-based; they only feed the birthday
     * text, and that text is what gets submitted.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * classId and scId start from the loaded profile and are replaced by the class result and the
     * school event; both are sent unchanged in the update request.
     */
    private int classId;
    /**
     * Server-relative avatar path, taken from the profile and then from each successful upload; it
     * is appended to the server base URL for display and sent as img, and an empty value blocks
     * submitting.
     */
    private String imgUrl;
    private int scId;
    private CheckableGradeBean classBean;
    /**
     * Created in the upload's onStarted, so it exists only after the first upload has started.
     */
    private ProgressDialog progressDialog;
    private int studentId;
    /**
     * Profile returned by getData; it is null until it loads, and updateChildInfo refuses to
     * submit without it because siId comes from it.
     */
    private StudentProfileBean bean;
    /**
     * Static so the school screen can hand over its choice; onMessageEvent reads it whenever a
     * String event arrives, so it must be set before the event is posted.
     */
    public static SchoolListBean schoolBean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_modify_student_info;
    }

    private void getData() {
        // Non-cancellable progress dialog, dismissed in onFinished whether the request succeeded
        // or failed.
        DialogMaker.showNotCancelProgressDialog(mActivity, "加载中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentInfo/queryFromId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        // Student id from the launching intent; initView calls getData only when this id is not
        // -1.
        params.addParameter("id", studentId);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The whole response body is parsed as the profile, and setData then fills the
                // form from it.
                bean = new Gson().fromJson(result, StudentProfileBean.class);
                setData();
            }

            @Override
            public void fail(String data) {

            }

            @Override
            public void onFinished() {
                super.onFinished();
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Copies the loaded profile into the fields used on submit and into the views, and swaps the
     * empty avatar placeholder for the round image.
     */
    private void setData() {
        if (bean != null) {
            imgUrl = bean.getImg();
            scId = bean.getScId();
            classId = bean.getClassId();
            nameEt.setText(bean.getStudentName());
            // Replaces the today default written in initView with the stored birthday.
            birthdayTv.setText(bean.getBirthDay());
            genderTv.setText(bean.getSex());
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(bean.getImg())).into(headImg);
            // The placeholder layout and the round image share one slot: hide the placeholder,
            // show the image.
            if (headImgRl.getVisibility() == View.VISIBLE) {
                headImgRl.setVisibility(View.GONE);
            }
            if (headImg.getVisibility() == View.GONE) {
                headImg.setVisibility(View.VISIBLE);
            }
            schoolTv.setText(bean.getSchoolName());
            // className is expected as grade and class joined by a comma: for "3,2" the text is
            // CommonUtils.getGradeString(3) followed by "2班".
            classTv.setText(CommonUtils.getGradeString(Integer.valueOf(bean.getClassName().split(",")[0])) + bean
                    .getClassName().split(",")[1] + "班");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.add_child_select_school).setOnClickListener(this);
        findViewById(R.id.add_child_select_class).setOnClickListener(this);
        findViewById(R.id.back_ll).setOnClickListener(this);
        nameEt = (EditText) findViewById(R.id.name_et);
        headImgRl = (RelativeLayout) findViewById(R.id.add_child_head_img_rl);
        headImg = (CircleImageView) findViewById(R.id.head_img);
        genderTv = (TextView) findViewById(R.id.gender_tv);
        birthdayTv = (TextView) findViewById(R.id.birthday_tv);
        schoolTv = (TextView) findViewById(R.id.add_child_school_tv);
        classTv = (TextView) findViewById(R.id.add_child_class_tv);
        genderTv.setOnClickListener(this);
        birthdayTv.setOnClickListener(this);
        headImg.setOnClickListener(this);
        headImgRl.setOnClickListener(this);
        // 得到今天是哪一天
        Calendar c = Calendar.getInstance();

        // 得到今年
        mYear = c.get(Calendar.YEAR);
        // 得到这个月(月份从0开始，所以要加1)
        mMonth = c.get(Calendar.MONTH) + 1;
        // 得到这个月的第几天
        mDay = c.get(Calendar.DATE);

        // Shows today as the default birthday in year-month-day form without zero padding, so a
        // single-digit month or day such as 3 is written as "3"; a loaded profile later overwrites
        // it.
        birthdayTv.setText(mYear + "-" + mMonth + "-" + mDay);

        // -1 marks a missing extra; the form then keeps its defaults and the profile is never
        // fetched.
        studentId = getIntent().getIntExtra("id", -1);
        if (studentId == -1) {
            ToastUtils.showShort("未获取到孩子信息");
        } else {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_child_head_img_rl:
            case R.id.head_img:
                // Both the placeholder and the round image open a single-photo picker, whose
                // result comes back to onActivityResult with request code 233.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 233);
                break;
            case R.id.add_child_select_class:
                // A class can only be chosen after a school; scId is passed so the class screen
                // works for that school, and its result returns under request code 11.
                if (StringUtils.isEmpty(schoolTv.getText())) {
                    ToastUtils.showShort("请先选择学校");
                } else {
                    Intent intent = new Intent(mActivity, SelectStudentClassActivity.class);
                    intent.putExtra("id", scId);
                    startActivityForResult(intent, 11);
                }
                break;
            case R.id.add_child_select_school:
                // Started without a request code; the chosen school comes back through the static
                // schoolBean and onMessageEvent.
                Intent mIntent = new Intent(mActivity, StudentStartSelectSchoolActivity.class);
                startActivity(mIntent);
                break;
            case R.id.back_ll:
                finish();
                break;
            case R.id.birthday_tv:
                selectBirthday();
                break;
            case R.id.button:
                // 提交
                updateChildInfo();
                break;
            case R.id.gender_tv:
                selectGender();
                break;
            default:
                break;
        }
    }

    private void selectGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Index 0 maps to the first label and every other index to the second; the label text
        // itself is what gets submitted as sex.
        String[] strarr = new String[]{"男", "女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    genderTv.setText("男");
                } else {
                    genderTv.setText("女");
                }
            }
        });
        builder.show();
    }

    private void selectBirthday() {
        // The picker opens on today, not on the birthday currently shown.
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mYear = year;
                // 月份从0开始，所以要加1
                mMonth = monthOfYear + 1;
                mDay = dayOfMonth;
                // Uses the same unpadded format as the default set in initView.
                birthdayTv.setText(mYear + "-" + mMonth + "-" + mDay);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three independent checks follow, one per request: the picker result (233) starts the
        // crop, the crop result uploads, and 11 is the class selection.
        if ((resultCode == RESULT_OK) && (requestCode == 233)) {
            if (data != null) {
                UCrop.Options options = new UCrop.Options();
                options.setAllowedGestures(0, 0, 0);
                options.setHideBottomControls(true);
                options.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.light_green_color));
                options.setToolbarColor(ContextCompat.getColor(mActivity, R.color.green_color));

                // Only the first selected path is used, which matches the photo count of 1 set
                // when the picker was started.
                Uri source = Uri.fromFile((new File(data.getStringArrayListExtra(PhotoPicker
                        .KEY_SELECTED_PHOTOS)
                        .get(0))));
                // Every crop targets the same file in the cache directory.
                Uri destination = Uri.fromFile(new File(getCacheDir(), "child_head_img.jpg"));
                // Square crop capped at 800 by 800 pixels; UCrop reports back with
                // UCrop.REQUEST_CROP.
                UCrop.of(source, destination)
                        .withAspectRatio(1, 1)
                        .withOptions(options)
                        .withMaxResultSize(800, 800)
                        .start(mActivity);
            }
        }
        // A successful crop uploads the cropped file right away; imgUrl only changes once the
        // upload replies.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            upload(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            ToastUtils.showShort("图片裁剪失败");
        }
        if ((resultCode == RESULT_OK) && (requestCode == 11)) {
            // The class screen returns a CheckableGradeBean under "data", and classId takes its
            // ciId for the next update request.
            classBean = (CheckableGradeBean) data.getSerializableExtra("data");
            classTv.setText(CommonUtils.getGradeString(classBean.getGradeNumber()) + classBean.getClassNumber() + "班");
            classId = classBean.getCiId();
        }
    }

    /**
     * Checks name, school text, class text, avatar path and loaded profile in that order and shows
     * a message for the first one missing; the update is posted only when all of them pass.
     */
    private void updateChildInfo() {
        if (StringUtils.isEmpty(nameEt.getText())) {
            ToastUtils.showShort("请填写孩子姓名");
        } else {
            if (StringUtils.isEmpty(schoolTv.getText())) {
                ToastUtils.showShort("请选择学校");
            } else {
                if (StringUtils.isEmpty(classTv.getText())) {
                    ToastUtils.showShort("请选择班级");
                } else {
                    if (StringUtils.isEmpty(imgUrl)) {
                        ToastUtils.showShort("请选择头像");
                    } else {
                        if (bean == null) {
                            ToastUtils.showShort("未获取到孩子信息");
                            return;
                        }
                        DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...")
                                .setCanceledOnTouchOutside(false);
                        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentInfo/update"));
                        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
                        // siId identifies the record being updated and comes from the loaded
                        // profile, not from the intent id.
                        params.addParameter("siId", bean.getSiId());
                        params.addParameter("scId", scId);
                        params.addParameter("classId", classId);
                        params.addBodyParameter("studentName", nameEt.getText().toString());
                        params.addBodyParameter("birthDay", birthdayTv.getText().toString());
                        params.addBodyParameter("sex", genderTv.getText().toString());
                        params.addBodyParameter("img", imgUrl);
                        Log.i("llllllllllllllll", "updateChildInfo: "+classId);
                        x.http().post(params, new NetCallback() {
                            @Override
                            public void success(String data) {
                                // The reply body is read as a boolean: only "true", in any letter
                                // case, counts as success and closes the screen, and any other
                                // body shows the failure message.
                                if (Boolean.valueOf(data)) {
                                    ToastUtils.showShort("提交成功");
                                    finish();
                                } else {
                                    ToastUtils.showShort("提交失败");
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
            }
        }
    }

    /**
     * Multipart upload of the cropped image under the field "file"; the callback drives a
     * horizontal progress dialog and, on success, reads the new server path from the "path" key of
     * the JSON reply.
     */
    private void upload(String path) {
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
                    // A reply that is not JSON or has no "path" key throws JSONException, which
                    // leaves imgUrl as it was and shows the failure message.
                    imgUrl = jo.getString("path");
                    Glide.with((Activity) mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(imgUrl)).into(headImg);
                    if (headImgRl.getVisibility() == View.VISIBLE) {
                        headImgRl.setVisibility(View.GONE);
                    }
                    if (headImg.getVisibility() == View.GONE) {
                        headImg.setVisibility(View.VISIBLE);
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
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                //显示进度对话框
                progressDialog = new ProgressDialog(mActivity);
                // The dialog cannot be closed by back or an outside touch; it closes in onSuccess
                // or onError.
                progressDialog.setTitle("正在上传图片，请稍等...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percent of bytes sent: current 512 of total 2048 gives 0.25, times 100, so 25.
                progressDialog.setProgress((int) ((float) ((int) current) / total * 100));
            }
        });
    }

    /**
     * Runs on the main thread for any String event; the event text is ignored and the school comes
     * from the static schoolBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        schoolTv.setText(schoolBean.getSchoolName());
        // Switching to a different school clears the class text, so submitting then requires a new
        // class choice; picking the same school again keeps the class.
        if (scId != schoolBean.getSiId()) {
            classTv.setText("");
        }
        scId = schoolBean.getSiId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
