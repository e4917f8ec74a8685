/*
 * Edits an existing student's profile, passed in the "data" extra, and prefills name, birthday,
 * gender, avatar, school and class from it. School choice happens in another screen: when any
 * String event arrives on the main thread, onMessageEvent reads the static schoolBean and clears
 * the class if the school changed. Class choice returns through onActivityResult under request
 * code 11 and sets classId. The avatar goes picker → square crop → upload, and a successful upload
 * stores the server path in imgUrl. addChild checks the fields and posts them together with scId,
 * classId and imgUrl. A reply of "true" opens SelectChildActivity and closes this screen.
 */
package com.dravero.youxiaobang.ui.student.activities;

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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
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

/**
 * 学生复查界面
 *
 */
public class StudentRecheckActivity extends BaseActivity {

    private RelativeLayout headImgRl;
    private CircleImageView headImg;
    private TextView genderTv, birthdayTv, schoolTv, classTv;
    private EditText nameEt;
    /**
     * Static, so every instance shares it; onMessageEvent reads it and expects it to be set before
     * the event is posted.
     */
    public static SchoolListBean schoolBean;
    /**
     * Server-relative avatar path, taken from the profile or from a successful upload; addChild
     * will not submit while it is empty.
     */
    private String imgUrl;
    private ProgressDialog progressDialog;
    private CheckableGradeBean classBean;
    private StudentProfileBean bean;
    /**
     * Current school id; onMessageEvent compares it with the newly chosen school to decide whether
     * to clear the class.
     */
    private int scId;
    private int classId;
    /**
     * Year, month and day of the displayed birthday; mMonth is stored one-based, as it is
     * displayed.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    public int getLayoutID() {
        return R.layout.activity_student_recheck;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.add_child_select_school).setOnClickListener(this);
        findViewById(R.id.add_child_select_class).setOnClickListener(this);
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

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        // Calendar.MONTH is zero-based, so January's 0 is shown as 1.
        mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        // Shows today's date as the default, unless a profile below replaces it.
        birthdayTv.setText(mYear + "-" + mMonth + "-" + mDay);



        // Without a profile every field keeps its default and imgUrl stays null until an avatar
        // upload succeeds.
        bean = (StudentProfileBean) getIntent().getSerializableExtra("data");
        if (bean != null) {
            imgUrl = bean.getImg();
            scId = bean.getScId();
            classId = bean.getClassId();
            nameEt.setText(bean.getStudentName());
            birthdayTv.setText(bean.getBirthDay());
            genderTv.setText(bean.getSex());
            // Image paths from the server are relative, so they are appended to the service base
            // address before loading.
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(bean.getImg())).into(headImg);
            // Hides the empty "add avatar" layout and shows the round image instead; upload's
            // onSuccess swaps them the same way.
            if (headImgRl.getVisibility() == View.VISIBLE) headImgRl.setVisibility(View.GONE);
            if (headImg.getVisibility() == View.GONE) headImg.setVisibility(View.VISIBLE);
            schoolTv.setText(bean.getSchoolName());
            // The class name is split on its comma into grade number and class number: "3,2"
            // becomes getGradeString(3) + "2" + "班". A non-numeric first part throws
            // NumberFormatException.
            classTv.setText(CommonUtils.getGradeString(Integer.valueOf(bean.getClassName().split(",")[0])) + bean.getClassName().split(",")[1] + "班");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_child_head_img_rl:
            case R.id.head_img:
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.add_child_select_class:
                // A class can only be chosen once a school is shown, because the class screen is
                // given scId.
                if (StringUtils.isEmpty(schoolTv.getText())) {
                    ToastUtils.showShort("请先选择学校");
                } else {
                    Intent intent = new Intent(mActivity, SelectStudentClassActivity.class);
                    intent.putExtra("id", scId);
                    startActivityForResult(intent, 11);
                }
                break;
            case R.id.add_child_select_school:
                // Started without a result code; the chosen school comes back through
                // onMessageEvent instead.
                Intent mIntent = new Intent(mActivity, StudentStartSelectSchoolActivity.class);
                startActivity(mIntent);
                break;
            case R.id.birthday_tv:
                selectBirthday();
                break;
            case R.id.button:
                addChild();
                break;
            case R.id.gender_tv:
                selectGender();
                break;
        }
    }

    private void selectGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String[] strarr = {"男", "女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Index 0 of the list sets "男" and any other index sets "女".
                if (arg1 == 0) {
                    genderTv.setText("男");
                } else {
                    genderTv.setText("女");
                }
            }
        });
        builder.show();
    }

    /**
     * 选择生日
     */
    private void selectBirthday() {
        final Calendar c = Calendar.getInstance();
        // The picker opens on today's date, not on the birthday currently shown.
        DatePickerDialog dialog = new DatePickerDialog(StudentRecheckActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        StudentRecheckActivity.this.mYear = year;
                        // the picker's month is zero-based
                        mMonth = monthOfYear + 1;
                        mDay = dayOfMonth;
                        // Numbers are not zero-padded, so March 7, 2015 becomes "2015-3-7".
                        birthdayTv.setText(mYear + "-" + mMonth + "-" + mDay);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked photo is sent to UCrop at a 1:1 ratio, at most 800×800, with gestures and
        // bottom controls disabled. The crop overwrites the same cache file "child_head_img.jpg"
        // each time.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            UCrop.Options options = new UCrop.Options();
            options.setAllowedGestures(UCropActivity.NONE, UCropActivity.NONE, UCropActivity.NONE);
            options.setHideBottomControls(true);
            options.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.light_green_color));
            options.setToolbarColor(ContextCompat.getColor(mActivity, R.color.green_color));
            UCrop.of(Uri.fromFile(new File(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS).get(0))),
                    Uri.fromFile(new File(getCacheDir(), "child_head_img.jpg")))
                    .withAspectRatio(1, 1)
                    .withOptions(options)
                    .withMaxResultSize(800, 800)
                    .start(mActivity);
        }
        // When the crop finishes, the cropped file is uploaded; its server path replaces imgUrl
        // only if the upload succeeds.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            upload(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            ToastUtils.showShort("图片裁剪失败");
        }
        // The class screen returns a CheckableGradeBean; both the label and classId are updated
        // from it.
        if (resultCode == RESULT_OK && requestCode == 11) {
            //选择班级返回
            classBean = (CheckableGradeBean) data.getSerializableExtra("data");
            classTv.setText(CommonUtils.getGradeString(classBean.getGradeNumber()) + classBean.getClassNumber() + "班");
            classId = classBean.getCiId();
        }
    }

    /**
     * Checks name, school, class and avatar in that order and shows a toast for the first one that
     * is empty; only then does it send the request.
     */
    private void addChild() {
        if (StringUtils.isEmpty(nameEt.getText())) {
            ToastUtils.showShort("请填写孩子姓名");
        } else if (StringUtils.isEmpty(schoolTv.getText())) {
            ToastUtils.showShort("请选择学校");
        } else if (StringUtils.isEmpty(classTv.getText())) {
            ToastUtils.showShort("请选择班级");
        } else if (StringUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort("请选择头像");
        } else {
            // The blocking progress dialog is closed in this callback's onFinished.
            DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
            RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentInfo/update"));
            params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
            params.addParameter("siId", bean.getSiId());
            params.addParameter("scId", scId);
            params.addParameter("classId", classId);
            params.addBodyParameter("studentName", nameEt.getText().toString());
            params.addBodyParameter("birthDay", birthdayTv.getText().toString());
            params.addBodyParameter("sex", genderTv.getText().toString());
            params.addBodyParameter("img", imgUrl);
            x.http().post(params, new NetCallback() {
                @Override
                public void success(String data) {
                    // Boolean.valueOf is true only for the text "true" (any case); every other
                    // reply counts as a failure.
                    if (Boolean.valueOf(data)) {
                        ToastUtils.showShort("提交成功");
                        ActivityUtils.startActivity(SelectChildActivity.class);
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

    /**
     * Uploads the cropped avatar as a multipart "file" field, with the same progress dialog as
     * onStarted and onLoading below.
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
                    imgUrl = jo.getString("path");
                    // After the new path is stored, the avatar is reloaded from the server copy,
                    // not from the local crop.
                    Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(imgUrl)).into(headImg);
                    if (headImgRl.getVisibility() == View.VISIBLE) headImgRl.setVisibility(View.GONE);
                    if (headImg.getVisibility() == View.GONE) headImg.setVisibility(View.VISIBLE);
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("exception", "onError: " + ex.toString());
                // A failed upload leaves imgUrl and the displayed avatar unchanged.
                if (progressDialog != null) progressDialog.dismiss();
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
                // Percent is current/total times 100, for example 300 of 1200 bytes gives 25.
                progressDialog.setProgress((int) ((float) (int) current / total * 100.0F));
            }
        });
    }

    /**
     * The event text is ignored; any String event causes schoolBean to be read again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        schoolTv.setText(schoolBean.getSchoolName());
        // Switching to another school clears the class label, so addChild's class check requires
        // choosing a class again.
        if (scId != schoolBean.getSiId()) classTv.setText("");
        scId = schoolBean.getSiId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
