/*
 * Shows a school staff member's profile and lets each field be edited. onResume calls getData,
 * which fetches the profile, parses it into bean and has setData fill the views. A click either
 * opens SchoolStaffEditInfoActivity or SelectJobActivity, or sends one key/value pair through
 * postData. The avatar goes through PhotoPicker (request code 233), then onActivityResult, then
 * upload, and the returned path is saved with postData("img", ...). bean is null until the first
 * fetch returns, and work mode 0/1/2 decides how the company section looks.
 */
package com.dravero.youxiaobang.ui.schoolstaff.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.SchoolStaffInfoBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Passing this to setOnClickListener means the class is a View.OnClickListener, so every
 * registered row is handled in onClick below; mActivity comes from BaseActivity.
 */
public class SchoolStaffMyInfoActivity extends BaseActivity {

    /**
     * Check-box images for the two work modes: company is shown selected for mode 1, personal for
     * mode 2, and neither for mode 0.
     */
    private ImageView workTypeCompany, workTypePersonal;

    /**
     * companyName, companyPhone, companyBankNo and companyBankName are row labels, coloured
     * #33302b in mode 1 and greyed to #b7b7b7 otherwise. companyTv1 to companyTv4 hold the
     * matching values and are cleared outside mode 1.
     */
    private TextView companyName, companyPhone, companyBankNo, companyBankName, companyTv1,
            companyTv2, companyTv3, companyTv4;
    private TextView nameTv, jobTv, genderTv, phoneTv, idCardNoTv, weChatTv, qqTv, bankNoTv,
            bankNameTv, ageTv;

    /**
     * Round avatar view, loaded by Glide from the server path or, right after an upload, from the
     * local file.
     */
    private CircleImageView headImg;

    /**
     * Created afresh in each upload's onStarted, so it stays null until an upload has begun.
     */
    private ProgressDialog progressDialog;

    /**
     * Server-relative avatar path, taken from bean in setData and replaced by the "path" field of
     * an upload response.
     */
    private String imgUrl;
    /**
     * Last profile parsed from the server, replaced whole on each successful getData; it is null
     * until the first response, and onClick's guard depends on that.
     */
    private SchoolStaffInfoBean bean;

    @Override
    public int getLayoutID() {
        return R.layout.activity_school_staff_my_info;
    }

    /**
     * Binds every view once and registers the clickable rows; views are then only read and written
     * by setData, postData and the click handlers.
     */
    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        workTypeCompany = findViewById(R.id.school_staff_my_info_work_type_company_iv);
        workTypePersonal = findViewById(R.id.school_staff_my_info_work_type_personal_iv);

        companyName = findViewById(R.id.school_staff_my_info_company_name);
        companyPhone = findViewById(R.id.school_staff_my_info_company_phone);
        companyBankNo = findViewById(R.id.school_staff_my_info_company_bank_no);
        companyBankName = findViewById(R.id.school_staff_my_info_company_bank_name);
        nameTv = findViewById(R.id.name_tv);
        jobTv = findViewById(R.id.job_tv);
        genderTv = findViewById(R.id.gender_tv);
        phoneTv = findViewById(R.id.phone_tv);
        headImg = findViewById(R.id.my_profile_head_img_iv);
        idCardNoTv = findViewById(R.id.id_card_no_tv);
        weChatTv = findViewById(R.id.wechat_tv);
        qqTv = findViewById(R.id.qq_tv);
        bankNoTv = findViewById(R.id.bank_no_tv);
        bankNameTv = findViewById(R.id.bank_name_tv);
        ageTv = findViewById(R.id.age_tv);
        companyTv1 = findViewById(R.id.company_tv1);
        companyTv2 = findViewById(R.id.company_tv2);
        companyTv3 = findViewById(R.id.company_tv3);
        companyTv4 = findViewById(R.id.company_tv4);

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.school_staff_my_info_work_type_personal).setOnClickListener(this);
        findViewById(R.id.school_staff_my_info_work_type_company).setOnClickListener(this);
        findViewById(R.id.name).setOnClickListener(this);
        findViewById(R.id.head_img).setOnClickListener(this);
        findViewById(R.id.gender_rl).setOnClickListener(this);
        findViewById(R.id.phone_rl).setOnClickListener(this);
        findViewById(R.id.id_card_no_rl).setOnClickListener(this);
        findViewById(R.id.wechat_rl).setOnClickListener(this);
        findViewById(R.id.qq_rl).setOnClickListener(this);
        findViewById(R.id.bank_no_rl).setOnClickListener(this);
        findViewById(R.id.bank_name_rl).setOnClickListener(this);
        findViewById(R.id.age_rl).setOnClickListener(this);
        findViewById(R.id.company_rl_1).setOnClickListener(this);
        findViewById(R.id.company_rl_2).setOnClickListener(this);
        findViewById(R.id.company_rl_3).setOnClickListener(this);
        findViewById(R.id.company_rl_4).setOnClickListener(this);
        findViewById(R.id.job_rl).setOnClickListener(this);
        findViewById(R.id.rl_work_type).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before the profile has loaded, only back, avatar, gender and job are allowed through,
        // because those branches never read bean. Every other branch, including both work-type
        // toggles, calls a bean getter.
        if (bean == null && v.getId() != R.id.back_ll && v.getId() != R.id.head_img
                && v.getId() != R.id.gender_rl && v.getId() != R.id.job_rl) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.name:
                // Each editor launch passes a field key, a display label and the current value. No
                // result is read back here; onResume reloads the profile when this screen returns.
                SchoolStaffEditInfoActivity.start(mActivity, "name", "姓名：", bean.getName());
                break;
            case R.id.head_img:
                // One photo, camera and GIFs allowed, no preview; 233 is the request code that
                // onActivityResult checks for.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 233);
                break;
            case R.id.gender_rl:
                selectGender();
                break;
            case R.id.phone_rl: // 电话
                SchoolStaffEditInfoActivity.start(mActivity, "mobileTel", "电话：", bean.getMobileTel());
                break;
            case R.id.id_card_no_rl: //身份证号码
                SchoolStaffEditInfoActivity.start(mActivity, "idNumber", "身份证号码：", bean.getIdNumber());
                break;
            case R.id.wechat_rl: // 微信号
                SchoolStaffEditInfoActivity.start(mActivity, "wechatNumber", "微信号：", bean.getWechatNumber());
                break;
            case R.id.qq_rl: // QQ号
                SchoolStaffEditInfoActivity.start(mActivity, "qqNumber", "QQ号：", bean.getQqNumber());
                break;
            case R.id.bank_no_rl: // 银行卡号
                // The key and the getter both use the spelling bankCardNumbe.
                SchoolStaffEditInfoActivity.start(mActivity, "bankCardNumbe", "银行卡号：", bean.getBankCardNumbe());
                break;
            case R.id.bank_name_rl: // 开户行
                SchoolStaffEditInfoActivity.start(mActivity, "bankName", "开户行全名：", bean.getBankName());
                break;
            case R.id.age_rl: // 年龄
                // The int age becomes text by string concatenation, so an unset age of 0 is passed
                // as "0".
                SchoolStaffEditInfoActivity.start(mActivity, "age", "年龄：", bean.getAge() + "");
                break;
            case R.id.company_rl_1: // 公司名称
                // Work mode 0 means no mode has been chosen, so the user is told to choose one
                // first. In mode 2 (personal) the row does nothing, and only mode 1 opens the
                // editor; the same rule holds for the three company rows below.
                if (bean.getWorkMode() == 0) {
                    ToastUtils.showShort("请先选择工作方式");
                    return;
                }
                if (bean.getWorkMode() == 1) {
                    SchoolStaffEditInfoActivity.start(mActivity, "corporateName", "公司名称：", bean.getCorporateName());
                }
                break;
            case R.id.company_rl_2: // 公司电话
                if (bean.getWorkMode() == 0) {
                    ToastUtils.showShort("请先选择工作方式");
                    return;
                }
                if (bean.getWorkMode() == 1) {
                    SchoolStaffEditInfoActivity.start(mActivity, "corporateTel", "公司电话：", bean.getCorporateTel());
                }
                break;
            case R.id.company_rl_3: // 公司银行卡号
                if (bean.getWorkMode() == 0) {
                    ToastUtils.showShort("请先选择工作方式");
                    return;
                }
                if (bean.getWorkMode() == 1) {
                    SchoolStaffEditInfoActivity.start(mActivity, "corporateBankCardNumber", "公司银行卡号：", bean.getCorporateBankCardNumber());
                }
                break;
            case R.id.company_rl_4: // 公司开户行
                if (bean.getWorkMode() == 0) {
                    ToastUtils.showShort("请先选择工作方式");
                    return;
                }
                if (bean.getWorkMode() == 1) {
                    SchoolStaffEditInfoActivity.start(mActivity, "corporateBankName", "开户行全名：", bean.getCorporateBankName());
                }
                break;
            case R.id.job_rl:
                Intent jobIntent = new Intent(mActivity, SelectJobActivity.class);
                // Type 12 and the current job text are handed to the job picker. That text is the
                // 、-joined list built in setData, or whatever jobTv held if no positions were
                // loaded.
                jobIntent.putExtra("type", 12);
                jobIntent.putExtra("data", jobTv.getText().toString());
                startActivity(jobIntent);
                break;
            case R.id.school_staff_my_info_work_type_personal:
                // Posts only when the mode actually changes. The check boxes and colours are
                // updated in postData's success callback, not here.
                if (bean.getWorkMode() != 2) {
                    postData("workMode", "2");
                }
                break;
            case R.id.school_staff_my_info_work_type_company:
                if (bean.getWorkMode() != 1) {
                    postData("workMode", "1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the stored token in the body and the stored teId as "id". On success the whole bean is
     * replaced and redrawn; failure is ignored, so bean and the views keep their previous
     * contents.
     */
    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat(
                "teacherInfo/queryFromIdEx"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                bean = new Gson().fromJson(result, SchoolStaffInfoBean.class);
                setData();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * The whole body sits in one try/catch, so an exception at any step leaves the views after it
     * as they were and is only printed.
     */
    private void setData() {
        try {
            nameTv.setText(bean.getName());
            // The avatar URL is the server base plus the relative path. When the path is null the
            // current image is kept, but imgUrl is still set to null below.
            if (bean.getImg() != null) {
                Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(bean.getImg())).into(headImg);
            }
            imgUrl = bean.getImg();
            // StringUtils.isEmpty is true for null or "", and in that case each field shows an
            // input prompt instead of its value.
            if (StringUtils.isEmpty(bean.getSex())) {
                genderTv.setText("请选择性别");
            } else {
                genderTv.setText(bean.getSex());
            }
            if (StringUtils.isEmpty(bean.getMobileTel())) {
                phoneTv.setText("请输入手机号");
            } else {
                phoneTv.setText(bean.getMobileTel());
            }
            if (StringUtils.isEmpty(bean.getIdNumber())) {
                idCardNoTv.setText("请输入身份证号码");
            } else {
                idCardNoTv.setText(bean.getIdNumber());
            }
            if (StringUtils.isEmpty(bean.getWechatNumber())) {
                weChatTv.setText("请输入微信号");
            } else {
                weChatTv.setText(bean.getWechatNumber());
            }
            if (StringUtils.isEmpty(bean.getQqNumber())) {
                qqTv.setText("请输入QQ号");
            } else {
                qqTv.setText(bean.getQqNumber());
            }
            if (StringUtils.isEmpty(bean.getBankCardNumbe())) {
                bankNoTv.setText("请输入银行卡号");
            } else {
                bankNoTv.setText(bean.getBankCardNumbe());
            }
            if (StringUtils.isEmpty(bean.getBankName())) {
                bankNameTv.setText("请输入开户行全名");
            } else {
                bankNameTv.setText(bean.getBankName());
            }
            // An age of 0 counts as unset and shows the prompt.
            if (bean.getAge() == 0) {
                ageTv.setText("请输入年龄");
            } else {
                ageTv.setText(bean.getAge() + "");
            }
            if (bean.getPositionList() != null && bean.getPositionList().size() > 0) {
                // Each position name is prefixed with 、 and substring(1) drops the first one; for
                // example "A" and "B" give "、A、B" and then "A、B". With no positions jobTv keeps
                // its previous text.
                String jobStr = "";
                for (int i = 0; i < bean.getPositionList().size(); i++) {
                    jobStr = jobStr.concat("、" + bean.getPositionList().get(i).getPositionName());
                }
                jobTv.setText(jobStr.substring(1));
            }
            // Mode 0 unchecks both boxes, greys the labels and clears the values. Mode 1 checks
            // company, darkens the labels and shows each value or a prompt. Mode 2 checks
            // personal, greys the labels and clears the values. Any other value leaves this
            // section untouched.
            if (bean.getWorkMode() == 0) {
                workTypeCompany.setImageResource(R.drawable.ic_check_box);
                workTypePersonal.setImageResource(R.drawable.ic_check_box);
                companyBankName.setTextColor(Color.parseColor("#b7b7b7"));
                companyName.setTextColor(Color.parseColor("#b7b7b7"));
                companyPhone.setTextColor(Color.parseColor("#b7b7b7"));
                companyBankNo.setTextColor(Color.parseColor("#b7b7b7"));
                companyTv1.setText("");
                companyTv2.setText("");
                companyTv3.setText("");
                companyTv4.setText("");
            } else if (bean.getWorkMode() == 1) {
                workTypeCompany.setImageResource(R.drawable.ic_check_box_selected);
                workTypePersonal.setImageResource(R.drawable.ic_check_box);
                companyBankName.setTextColor(Color.parseColor("#33302b"));
                companyName.setTextColor(Color.parseColor("#33302b"));
                companyPhone.setTextColor(Color.parseColor("#33302b"));
                companyBankNo.setTextColor(Color.parseColor("#33302b"));
                if (StringUtils.isEmpty(bean.getCorporateName())) {
                    companyTv1.setText("请输入公司名称");
                } else {
                    companyTv1.setText(bean.getCorporateName());
                }
                if (StringUtils.isEmpty(bean.getCorporateTel())) {
                    companyTv2.setText("请输入公司电话");
                } else {
                    companyTv2.setText(bean.getCorporateTel());
                }
                if (StringUtils.isEmpty(bean.getCorporateBankCardNumber())) {
                    companyTv3.setText("请输入公司银行卡号");
                } else {
                    companyTv3.setText(bean.getCorporateBankCardNumber());
                }
                if (StringUtils.isEmpty(bean.getCorporateBankName())) {
                    companyTv4.setText("请输入开户行全名");
                } else {
                    companyTv4.setText(bean.getCorporateBankName());
                }
            } else if (bean.getWorkMode() == 2) {
                workTypePersonal.setImageResource(R.drawable.ic_check_box_selected);
                workTypeCompany.setImageResource(R.drawable.ic_check_box);
                companyBankName.setTextColor(Color.parseColor("#b7b7b7"));
                companyName.setTextColor(Color.parseColor("#b7b7b7"));
                companyPhone.setTextColor(Color.parseColor("#b7b7b7"));
                companyBankNo.setTextColor(Color.parseColor("#b7b7b7"));
                companyTv1.setText("");
                companyTv2.setText("");
                companyTv3.setText("");
                companyTv4.setText("");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful PhotoPicker result with data. Since the picker was limited
        // to one photo, only the first selected path is uploaded.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null) {
            List<String> imgs = data.getStringArrayListExtra("SELECTED_PHOTOS");
            upload(imgs.get(0));
        }
    }

    /**
     * Sends the file as a multipart POST. xUtils calls onStarted, which builds the dialog, before
     * the onLoading progress updates, and the response is then handled in onSuccess or onError.
     */
    private void upload(String path) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat(
                "fileUpload/upload3"));
        params.setMultipart(true);
        params.addBodyParameter("file", new File(path));
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is closed before parsing, so it disappears whether or not the
                // response can be read.
                progressDialog.dismiss();
                Log.i("上传结果", "onSuccess: " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // getString throws JSONException when "path" is missing, which leads to the
                    // failure toast below.
                    imgUrl = jo.getString("path");


                    // Shows the local file straight away, then stores the server path on the
                    // profile. The success toast appears before postData's asynchronous answer
                    // arrives.
                    Glide.with(mActivity).load(path).into(headImg);
                    postData("img", imgUrl);
                    ToastUtils.showShort("上传成功");
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("exception", "onError: " + ex.toString());
                // The dialog exists only after onStarted has run, so it is checked for null here.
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
                // Not cancelable, by back key or by touching outside, so it stays up until
                // onSuccess or onError dismisses it.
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
                // current is cut to int, then divided as a float by total and scaled to a
                // percentage; for example current 512 and total 2048 give 0.25 × 100 = 25.
                progressDialog.setProgress((int) (((float)((int) current) / total) * 100));
            }
        });
    }

    /**
     * Sends one field together with the stored token, teId and siId. Only a workMode change
     * updates views here; for "sex" and "img" the caller has already updated the view, and a
     * failure redraws from bean, which undoes that update if a profile is loaded.
     */
    private void postData(String key, String value) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherInfo/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));
        params.addParameter(key, value);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true", ignoring case; any other reply
                // shows the change-failed toast and leaves the views as they are.
                if (Boolean.valueOf(result)) {
                    if (key.equals("workMode")) {
                        if (value.equals("1")) {
                            workTypeCompany.setImageResource(R.drawable.ic_check_box_selected);
                            workTypePersonal.setImageResource(R.drawable.ic_check_box);
                            companyBankName.setTextColor(Color.parseColor("#33302b"));
                            companyName.setTextColor(Color.parseColor("#33302b"));
                            companyPhone.setTextColor(Color.parseColor("#33302b"));
                            companyBankNo.setTextColor(Color.parseColor("#33302b"));
                        }else if (value.equals("2")) {
                            workTypePersonal.setImageResource(R.drawable.ic_check_box_selected);
                            workTypeCompany.setImageResource(R.drawable.ic_check_box);
                            companyBankName.setTextColor(Color.parseColor("#b7b7b7"));
                            companyName.setTextColor(Color.parseColor("#b7b7b7"));
                            companyPhone.setTextColor(Color.parseColor("#b7b7b7"));
                            companyBankNo.setTextColor(Color.parseColor("#b7b7b7"));
                            companyTv1.setText("");
                            companyTv2.setText("");
                            companyTv3.setText("");
                            companyTv4.setText("");
                        }
                        // The profile is fetched again so bean.getWorkMode matches the new mode,
                        // which is what the toggle checks in onClick compare against.
                        getData();
                    }
                } else {
                    ToastUtils.showShort("修改失败");
                }
            }

            @Override
            public void fail(String data) {
                // Redrawing from the unchanged bean reverts an early view change, such as a gender
                // picked in the dialog.
                ToastUtils.showShort("修改失败");
                if (bean != null) {
                    setData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // NetCallback's own error handling runs first; then the same redraw as in fail
                // restores the last loaded values.
                super.onError(ex, isOnCallback);
                if (bean != null) {
                    setData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so values saved in the editor or job picker appear when the
        // user comes back; it also does the first load.
        getData();
    }

    /**
     * Offers two choices: index 0 sets 男 (male) and the other sets 女 (female). The label is
     * updated before the request is sent.
     */
    private void selectGender() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String[] strarr = {"男", "女"};

        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    genderTv.setText("男");
                } else {
                    genderTv.setText("女");
                }
                // The value sent is read back from the label just set, so it is exactly one of the
                // two dialog strings.
                postData("sex", genderTv.getText().toString());

            }
        });

        builder.show();
    }

}
