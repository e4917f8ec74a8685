/*
 * Shows a teacher's own profile and lets each field be edited in place. onResume sends nine
 * independent POST requests: one for the profile itself, which setData copies into the labels, one
 * for the first ten children, and seven certificate lists told apart by certificateType 0 to 6.
 * Edits go out through postData as one key and value per request, and a "true" reply calls getData
 * again so the screen re-reads the server copy. Text fields are edited in
 * SchoolStaffEditInfoActivity and reappear through the next onResume. The head photo goes from
 * picker to crop to upload, and its server path is finally saved with postData("img", path).
 */
package com.dravero.youxiaobang.ui.teacher.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCrop;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.entity.TeacherAwardBean;
import com.dravero.youxiaobang.entity.TeacherChildBean;
import com.dravero.youxiaobang.entity.TeacherProfileBean;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffEditInfoActivity;
import com.dravero.youxiaobang.ui.teacher.adapter.TeacherChildAdapter;
import com.dravero.youxiaobang.ui.teacher.adapter.TeacherZhengShuAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers itself in initView as the click listener for every editable row and add button, so all
 * taps come through the single onClick switch; mActivity and the getLayoutID/initView hooks come
 * from BaseActivity.
 */
public class TeacherMyProfileActivity extends BaseActivity {

    /**
     * Round avatar. setData fills it from the server image path, and the cropped local file
     * replaces it before the upload finishes.
     */
    private CircleImageView headImg;
    private TextView idCardNum;
    private TextView phoneTv;
    private TextView jobNumberTv;
    private TextView emailTv;
    private TextView genderTv;
    private TextView birthdayTv;
    private TextView hukouTv;
    private TextView gajTv;
    private TextView qqTv;
    private TextView weChatTv;
    private TextView xueLiTv;
    private TextView workTimeTv;
    private TextView nameTv;
    private TextView peiOuNameTv;
    private TextView peiOuGenderTv;
    private TextView peiOuBirthdayTv;
    private TextView peiOuHuKouTv;
    private TextView peiOuCompanyTv;
    /**
     * This list and the next six show certificateType 0 to 6 in declaration order. For example,
     * zhengShuRv uses adapter1 and type 0, and rongYuRv uses adapter7 and type 6.
     */
    private RecyclerView zhengShuRv;
    private RecyclerView lenWenRv;
    private RecyclerView yjcgRv;
    private RecyclerView wenZhangRv;
    private RecyclerView xszdRv;
    private RecyclerView saiKeRv;
    private RecyclerView rongYuRv;
    /**
     * Shows only the first page of ten children that getChildData requests.
     */
    private RecyclerView childRv;
    private TextView schoolNameTv;
    private TextView classTv;
    private TextView courseTv;

    /**
     * Created in the upload's onStarted callback and dismissed in both onSuccess and onFinished,
     * so it exists only while an upload is in flight.
     */
    private ProgressDialog progressDialog;
    /**
     * initView stores today's year and 1-based month (March gives 3). Each date listener then
     * overwrites both with the picked year and the picker's zero-based month before building its
     * Date.
     */
    private int mYear;
    private int mMonth;
    /**
     * Server-relative path returned by the upload. It is appended to the server base path to load
     * the avatar and posted unchanged as the "img" field.
     */
    private String imgUrl;
    /**
     * Replaced wholesale by every successful getChildData parse rather than mutated, and the new
     * list is handed to childAdapter.
     */
    private List<TeacherChildBean> childData;
    private TeacherChildAdapter childAdapter;
    /**
     * adapter1 to adapter7 each stay bound to one RecyclerView for the activity's life; only the
     * list inside them changes.
     */
    private TeacherZhengShuAdapter adapter1;
    private TeacherZhengShuAdapter adapter2;
    private TeacherZhengShuAdapter adapter3;
    private TeacherZhengShuAdapter adapter4;
    private TeacherZhengShuAdapter adapter5;
    private TeacherZhengShuAdapter adapter6;
    private TeacherZhengShuAdapter adapter7;
    /**
     * Each starts as an empty list so its adapter has data at first layout. The matching fetch
     * swaps in a freshly parsed list, for example getAwardData4 fills awardData4.
     */
    private List<TeacherAwardBean> awardData1;
    private List<TeacherAwardBean> awardData2;
    private List<TeacherAwardBean> awardData3;
    private List<TeacherAwardBean> awardData4;
    private List<TeacherAwardBean> awardData5;
    private List<TeacherAwardBean> awardData6;
    private List<TeacherAwardBean> awardData7;
    private HorizontalScrollView scrollView;
    private ImageView imageView1, imageView2, imageView3;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    /**
     * Null until the first getData succeeds. While it is null the text-edit rows and postData do
     * nothing, and once loaded its siId and teId identify the record that updates change.
     */
    private TeacherProfileBean profileBean;
    /**
     * Built lazily on the first recheck tap and reused on later taps, so its listeners are
     * attached only once.
     */
    private AlertDialog recheckDialog;
    // 创建数据
    private String[] items = {"初中及以下", "高中/中专", "大专", "本科", "硕士及以上"};
    // 默认选项
    private int yourChoice = -1;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_my_profile;
    }

    /**
     * Only looks up views, sets listeners and binds empty adapters. No data is fetched here; all
     * loading happens in onResume.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        imageView1 = findViewById(R.id.image_one_iv);
        imageView2 = findViewById(R.id.image_two_iv);
        imageView3 = findViewById(R.id.image_three_iv);
        scrollView = findViewById(R.id.scroll_view);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);

        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.recheck_button).setOnClickListener(this);
        findViewById(R.id.job_number_rl).setOnClickListener(this);
        findViewById(R.id.email_rl).setOnClickListener(this);
        findViewById(R.id.gender_rl).setOnClickListener(this);
        findViewById(R.id.birthday_rl).setOnClickListener(this);
        findViewById(R.id.hu_kou_rl).setOnClickListener(this);
        findViewById(R.id.gaj_rl).setOnClickListener(this);
        findViewById(R.id.qq_rl).setOnClickListener(this);
        findViewById(R.id.wechat_rl).setOnClickListener(this);
        findViewById(R.id.xue_li_rl).setOnClickListener(this);
        findViewById(R.id.start_work_time_rl).setOnClickListener(this);
        findViewById(R.id.pei_ou_name_rl).setOnClickListener(this);
        findViewById(R.id.pei_ou_gender_rl).setOnClickListener(this);
        findViewById(R.id.pei_ou_birthday_rl).setOnClickListener(this);
        findViewById(R.id.pei_ou_hu_kou_rl).setOnClickListener(this);
        findViewById(R.id.pei_ou_company_rl).setOnClickListener(this);
        findViewById(R.id.add_child_btn).setOnClickListener(this);
        findViewById(R.id.add_zheng_shu_btn).setOnClickListener(this);
        findViewById(R.id.add_lun_wen_btn).setOnClickListener(this);
        findViewById(R.id.add_yjcg_btn).setOnClickListener(this);
        findViewById(R.id.add_wen_zhang_btn).setOnClickListener(this);
        findViewById(R.id.add_xszd_btn).setOnClickListener(this);
        findViewById(R.id.add_sai_ke_btn).setOnClickListener(this);
        findViewById(R.id.add_rych_btn).setOnClickListener(this);
        findViewById(R.id.add_rych_btn).setOnClickListener(this);
        // The course row and the class row both fall through to the same screen.
        findViewById(R.id.course_rl).setOnClickListener(this);
        findViewById(R.id.class_rl).setOnClickListener(this);

        workTimeTv = findViewById(R.id.start_work_time_tv);
        peiOuGenderTv = findViewById(R.id.pei_ou_gender_tv);
        peiOuCompanyTv = findViewById(R.id.pei_ou_company_tv);
        peiOuHuKouTv = findViewById(R.id.pei_ou_hu_kou_tv);
        peiOuBirthdayTv = findViewById(R.id.pei_ou_birthday_tv);
        peiOuNameTv = findViewById(R.id.pei_ou_name_tv);
        headImg = findViewById(R.id.my_profile_head_img_iv);
        idCardNum = findViewById(R.id.id_card_num);
        phoneTv = findViewById(R.id.phone_tv);
        nameTv = findViewById(R.id.teacher_name_tv);
        jobNumberTv = findViewById(R.id.job_number_tv);
        schoolNameTv = findViewById(R.id.school_name_tv);
        emailTv = findViewById(R.id.email_tv);
        genderTv = findViewById(R.id.gender_tv);
        birthdayTv = findViewById(R.id.birthday_tv);
        hukouTv = findViewById(R.id.hu_kou_tv);
        gajTv = findViewById(R.id.gaj_tv);
        qqTv = findViewById(R.id.qq_tv);
        weChatTv = findViewById(R.id.wechat_tv);
        xueLiTv = findViewById(R.id.xue_li_tv);
        classTv = findViewById(R.id.class_tv);
        courseTv = findViewById(R.id.course_tv);
        // Tapping the avatar starts the photo picker branch in onClick.
        headImg.setOnClickListener(this);
        zhengShuRv = findViewById(R.id.zheng_shu_recycler_view);
        lenWenRv = findViewById(R.id.lun_wen_recycler_view);
        yjcgRv = findViewById(R.id.yjcg_recycler_view);
        wenZhangRv = findViewById(R.id.wen_zhang_recycler_view);
        xszdRv = findViewById(R.id.sxzd_recycler_view);
        saiKeRv = findViewById(R.id.sai_ke_recycler_view);
        rongYuRv = findViewById(R.id.rych_recycler_view);
        childRv = findViewById(R.id.child_recycler_view);
        // Each of the eight lists gets its own anonymous LinearLayoutManager, because a
        // RecyclerView layout manager can be attached to only one RecyclerView at a time.
        childRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身纵向滚动
                return false;
            }
        });

        zhengShuRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        lenWenRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        yjcgRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身纵向滚动
                return false;
            }
        });
        wenZhangRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身纵向滚动
                return false;
            }
        });
        xszdRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身纵向滚动
                return false;
            }
        });
        saiKeRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身纵向滚动
                return false;
            }
        });
        rongYuRv.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身纵向滚动
                return false;
            }
        });

        // Calendar.MONTH is zero-based, hence the +1 below.
        Calendar c = Calendar.getInstance();    //获取当前日期
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1; //获取当前月份

        awardData1 = new ArrayList<>();
        awardData2 = new ArrayList<>();
        awardData3 = new ArrayList<>();
        awardData4 = new ArrayList<>();
        awardData5 = new ArrayList<>();
        awardData6 = new ArrayList<>();
        awardData7 = new ArrayList<>();
        childData = new ArrayList<>();
        // Adapters are bound before any data arrives, so every list is empty until its request in
        // onResume returns.
        childAdapter = new TeacherChildAdapter(childData);
        childRv.setAdapter(childAdapter);
        adapter1 = new TeacherZhengShuAdapter(awardData1);
        adapter2 = new TeacherZhengShuAdapter(awardData2);
        adapter3 = new TeacherZhengShuAdapter(awardData3);
        adapter4 = new TeacherZhengShuAdapter(awardData4);
        adapter5 = new TeacherZhengShuAdapter(awardData5);
        adapter6 = new TeacherZhengShuAdapter(awardData6);
        adapter7 = new TeacherZhengShuAdapter(awardData7);
        zhengShuRv.setAdapter(adapter1);
        lenWenRv.setAdapter(adapter2);
        yjcgRv.setAdapter(adapter3);
        wenZhangRv.setAdapter(adapter4);
        xszdRv.setAdapter(adapter5);
        saiKeRv.setAdapter(adapter6);
        rongYuRv.setAdapter(adapter7);
    }

    @Override
    public void onClick(View v) {
        // Row ids decide the action: text fields open an editor screen, gender, dates and
        // education open dialogs here, and add buttons open creation screens.
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.recheck_button:
                showRecheckDialog();
                break;
            case R.id.job_number_rl:
                // Passes the server field key, a label and the current value to the editor screen.
                // The tap is ignored until the profile has loaded, and the change shows up through
                // the reload in onResume on return.
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "jobNumber", "工号：", profileBean.getJobNumber());
                break;
            case R.id.email_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "email", "邮箱：", profileBean.getEmail());
                break;
            case R.id.gender_rl:
                // Gender, birthday, education, work time and the spouse's gender and birthday are
                // chosen in dialogs and posted straight from this activity.
                selectGender();
                break;
            case R.id.birthday_rl:
                selectBirthday();
                break;
            case R.id.hu_kou_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "domicile", "户籍所在地：", profileBean.getDomicile());
                break;
            case R.id.gaj_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "areaPolice", "辖区公安局：", profileBean.getAreaPolice());
                break;
            case R.id.qq_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "qqNumber", "QQ：", profileBean.getQqNumber());
                break;
            case R.id.wechat_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "wechatNumber", "微信号：", profileBean.getWechatNumber());
                break;
            case R.id.xue_li_rl:
                showSingleChoiceDialog();
                break;
            case R.id.start_work_time_rl:
                selectWorkTime();
                break;
            case R.id.pei_ou_name_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "spouseName", "配偶姓名：", profileBean.getSpouseName());
                break;
            case R.id.pei_ou_gender_rl:
                selectPeiOuGender();
                break;
            case R.id.pei_ou_birthday_rl:
                selectPeiOuBirthday();
                break;
            case R.id.pei_ou_hu_kou_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "spouseDomicile", "配偶户籍所在地：", profileBean.getSpouseDomicile());
                break;
            case R.id.pei_ou_company_rl:
                if (profileBean != null) SchoolStaffEditInfoActivity.start(mActivity, "spouseWorkUnit", "配偶工作单位：", profileBean.getSpouseWorkUnit());
                break;
            case R.id.add_child_btn:
                // After the child is added, returning here runs onResume, which refetches the
                // child list.
                ActivityUtils.startActivity(TeacherAddChildActivity.class);
                break;
            case R.id.add_zheng_shu_btn:
                // The "type" extra 0 matches certificateType 0 that getZsData queries, so a new
                // item appears in this same list after onResume refetches. Types 1 to 6 below pair
                // with getAwardData2 to getAwardData7 in the same way.
                Intent intent = new Intent(mActivity, TeacherAddZhengShuActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.add_lun_wen_btn:
                Intent intent1 = new Intent(mActivity, TeacherAddZhengShuActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.add_yjcg_btn:
                Intent intent2 = new Intent(mActivity, TeacherAddZhengShuActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.add_wen_zhang_btn:
                Intent intent3 = new Intent(mActivity, TeacherAddZhengShuActivity.class);
                intent3.putExtra("type", 3);
                startActivity(intent3);
                break;
            case R.id.add_xszd_btn:
                Intent intent4 = new Intent(mActivity, TeacherAddZhengShuActivity.class);
                intent4.putExtra("type", 4);
                startActivity(intent4);
                break;

            case R.id.add_sai_ke_btn:
                Intent intent5 = new Intent(mActivity, TeacherAddZhengShuActivity.class);
                intent5.putExtra("type", 5);
                startActivity(intent5);
                break;

            case R.id.add_rych_btn:
                Intent intent6 = new Intent(mActivity, TeacherAddZhengShuActivity.class);
                intent6.putExtra("type", 6);
                startActivity(intent6);
                break;

            case R.id.my_profile_head_img_iv:
                // Single photo, camera allowed, preview off. Request code 0xe9 equals 233, the
                // value onActivityResult checks for the picker result.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(true)
                        .setPreviewEnabled(false)
                        .start(mActivity, 0xe9);
                break;
            case R.id.course_rl:
            case R.id.class_rl:
                ActivityUtils.startActivity(MyClassActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before the profile is sent back for review. Only the confirm button
     * leads to recheckTeacher.
     */
    private void showRecheckDialog() {
        if (recheckDialog == null) {
            recheckDialog = new AlertDialog.Builder(mActivity).create();
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.exit_add_child_dialog_layout, null);
            Button cancelBtn = dialogView.findViewById(R.id.register_dialog_cancel_btn);
            TextView contentTv = dialogView.findViewById(R.id.content_tv);
            contentTv.setText("变更认证信息后，所填资料将会被重新审核，确认变更认证信息？");
            Button confirmBtn = dialogView.findViewById(R.id.register_dialog_confirm_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recheckDialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the request starts, so it does not stay open
                    // while waiting for the reply.
                    recheckDialog.dismiss();
                    recheckTeacher();
                }
            });
            recheckDialog.setView(dialogView);
        }
        recheckDialog.show();
    }

    /**
     * Takes token, teId and siId from SPUtils rather than profileBean, so it works even before the
     * profile has loaded.
     */
    private void recheckTeacher() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("schoolStaff/updateUnCheck"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // The reply is read as an integer. A positive count opens TeacherRecheckActivity,
                // and zero or less does nothing visible.
                if (Integer.valueOf(result) > 0) {
                    ActivityUtils.startActivity(TeacherRecheckActivity.class);
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("重新认证失败，请稍后重试");
            }
        });
    }

    /**
     * yourChoice is a field, so reopening the dialog preselects the last pick made in this
     * activity instance. It is not seeded from the server's education value.
     */
    private void showSingleChoiceDialog() {
        AlertDialog.Builder singleChoiceDialog =
                new AlertDialog.Builder(mActivity, R.style.green_color_style);
        singleChoiceDialog.setSingleChoiceItems(items, yourChoice,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Selecting an item only records its index. Nothing is posted until the
                        // positive button is pressed.
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // -1 means no item was ever picked, so nothing is posted. Picking 本科, for
                        // example, sets index 3 and posts items[3] as initialEducation.
                        if (yourChoice != -1) {
                            postData("initialEducation", items[yourChoice]);
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    /**
     * Runs on every return to this screen, so edits made in other activities show up. Replies can
     * arrive in any order; each callback touches only its own field and adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
        getChildData();
        getZsData();
        getAwardData2();
        getAwardData3();
        getAwardData4();
        getAwardData5();
        getAwardData6();
        getAwardData7();
    }

    /**
     * Fetches the profile for the stored teId. It is also called after every successful postData,
     * so each edit is followed by a full profile reload.
     */
    private void getData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherInfo/queryFromIdEx"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", SPUtils.getInstance().getInt("teId"));
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body leaves the previous profileBean and labels as they were.
                if (!StringUtils.isEmpty(result)) {
                    profileBean = new Gson().fromJson(result, TeacherProfileBean.class);
                    setData();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Copies profileBean into the views and does nothing while the profile has not loaded.
     */
    private void setData() {
        if (profileBean != null) {
            // The image path from the server is relative and is joined to the server base path
            // before Glide loads it.
            if (!StringUtils.isEmpty(profileBean.getImg())) {
                Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getImg())).into(headImg);
            }
            // Guarded fields keep their current text when the server value is empty, so a blank
            // reply does not clear what is shown.
            if (!StringUtils.isEmpty(profileBean.getIdNumber())) {
                idCardNum.setText(profileBean.getIdNumber());
            }
            if (!StringUtils.isEmpty(profileBean.getMobileTel())) {
                phoneTv.setText(profileBean.getMobileTel());
            }
            if (!StringUtils.isEmpty(profileBean.getSchoolName())) {
                schoolNameTv.setText(profileBean.getSchoolName());
            }
            if (!StringUtils.isEmpty(profileBean.getJobNumber())) {
                jobNumberTv.setText(profileBean.getJobNumber());
            }
            if (!StringUtils.isEmpty(profileBean.getEmail())) {
                emailTv.setText(profileBean.getEmail());
            }
            if (!StringUtils.isEmpty(profileBean.getSex())) {
                genderTv.setText(profileBean.getSex());
            }
            if (!StringUtils.isEmpty(profileBean.getBirthDay())) {
                birthdayTv.setText(profileBean.getBirthDay());
            }
            if (!StringUtils.isEmpty(profileBean.getDomicile())) {
                hukouTv.setText(profileBean.getDomicile());
            }
            if (!StringUtils.isEmpty(profileBean.getAreaPolice())) {
                gajTv.setText(profileBean.getAreaPolice());
            }
            if (!StringUtils.isEmpty(profileBean.getQqNumber())) {
                qqTv.setText(profileBean.getQqNumber());
            }
            if (!StringUtils.isEmpty(profileBean.getWechatNumber())) {
                weChatTv.setText(profileBean.getWechatNumber());
            }
            if (!StringUtils.isEmpty(profileBean.getInitialEducation())) {
                xueLiTv.setText(profileBean.getInitialEducation());
            }
            // These fields are set without a check, so an empty or missing server value replaces
            // the label's text.
            nameTv.setText(profileBean.getName());
            workTimeTv.setText(profileBean.getWorkingHours());
            peiOuNameTv.setText(profileBean.getSpouseName());
            peiOuGenderTv.setText(profileBean.getSpouseSex());
            peiOuBirthdayTv.setText(profileBean.getSpouseBirthDay());
            peiOuHuKouTv.setText(profileBean.getSpouseDomicile());
            peiOuCompanyTv.setText(profileBean.getSpouseWorkUnit());
            classTv.setText(profileBean.getClassList());
            // Joins all position names into one label. The course row shows positions, not
            // courses.
            if (profileBean.getPositionList() != null && profileBean.getPositionList().size() > 0) {
                String jobStr = "";
                for (int i = 0; i < profileBean.getPositionList().size(); i++) {
                    // Each element is cast to LoginResultBean.PositionLisBean before its name is
                    // read.
                    jobStr = jobStr.concat("、" + ((LoginResultBean.PositionLisBean) profileBean.getPositionList().get(i)).getPositionName());
                }
                // Every name gets a leading "、", so substring(1) drops only the first one. For
                // example, names A and B build "、A、B", which becomes "A、B".
                courseTv.setText(jobStr.substring(1));
            }
        }
    }

    /**
     * Handles two chained results: the picker result (233) starts uCrop, and the crop result (69)
     * previews and uploads the image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result code 233 matches the 0xe9 request code sent from onClick.
        if (resultCode == RESULT_OK && requestCode == 233) {
            if (data != null) {
                UCrop.Options options = new UCrop.Options();
                options.setAllowedGestures(0, 0, 0);
                options.setHideBottomControls(true);
                options.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.light_green_color));
                options.setToolbarColor(ContextCompat.getColor(mActivity, R.color.green_color));
                // Crops the first selected path into headimg.jpg in the cache directory,
                // overwriting any earlier crop. The output is square and capped at 800 by 800.
                UCrop.of(Uri.fromFile(new File(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0)))
                        , Uri.fromFile(new File(getCacheDir(), "headimg.jpg")))
                        .withAspectRatio(1, 1)
                        .withOptions(options)
                        .withMaxResultSize(800, 800)
                        .start(mActivity);
            }
        }
        // uCrop reports its result with request code 69 from the start(mActivity) call above.
        if (resultCode == RESULT_OK && requestCode == 69) {
            // 裁剪后，得到剪辑后的图片的url
            final Uri resultUri = UCrop.getOutput(data);
            // The local cropped file is shown at once, before the upload finishes.
            Glide.with(mActivity).load(resultUri.getPath()).into(headImg);
            upload(resultUri.getPath());
        } else if (resultCode == 96) {
            // 裁剪出错
            UCrop.getError(data);
            ToastUtils.showShort("图片裁剪失败");
        }
    }

    /**
     * 选择性别
     */
    private void selectGender() {
        // Picks the teacher's gender from a two-item list. Choosing an item closes the dialog and
        // posts it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final String[] strarr = {"男", "女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    genderTv.setText("男");
                } else {
                    genderTv.setText("女");
                }
                // The label is updated locally first and its text is posted. If the server answers
                // false, the label keeps the local choice until the next reload.
                postData("sex", genderTv.getText().toString());
            }
        });
        builder.show();
    }

    /**
     * 选择配偶性别
     */
    private void selectPeiOuGender() {
        // Same flow as selectGender, but it updates the spouse label and posts spouseSex.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final String[] strarr = {"男", "女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    peiOuGenderTv.setText("男");
                } else {
                    peiOuGenderTv.setText("女");
                }
                postData("spouseSex", peiOuGenderTv.getText().toString());
            }
        });
        builder.show();
    }

    /**
     * 选择出生日期
     */
    private void selectBirthday() {
        // Opens on today's date rather than the stored birthday and posts only year and month.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                // The deprecated Date constructor takes the year minus 1900 and a zero-based
                // month. Picking 15 March 1985 gives monthOfYear 2, so Date(85, 2, 15) formats to
                // "1985-03-15".
                Date date = new Date(mYear - 1900, mMonth, dayOfMonth);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The first seven characters keep "yyyy-MM", so the example above posts "1985-03".
                postData("birthDay", formatter.format(date).substring(0, 7));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 选择配偶出生日期
     */
    private void selectPeiOuBirthday() {
        // Same year-and-month flow as selectBirthday, posted as spouseBirthDay.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                Date date = new Date(mYear - 1900, mMonth, dayOfMonth);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                postData("spouseBirthDay", formatter.format(date).substring(0, 7));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 选择入职时间
     */
    private void selectWorkTime() {
        // Same year-and-month flow as selectBirthday, posted as workingHours.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                Date date = new Date(mYear - 1900, mMonth, dayOfMonth);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                postData("workingHours", formatter.format(date).substring(0, 7));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Sends the cropped file as a multipart "file" part. Only a successful parse of the reply
     * leads to postData, so the profile record changes only after the server returns a path.
     */
    private void upload(String path) {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("fileUpload/upload3"));
        params.setMultipart(true);
        params.addBodyParameter("file", new File(path));
        // xUtils calls onStarted before sending, then onLoading while sending, then onSuccess or
        // onError, and finally onFinished.
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                Log.i("上传结果", "onSuccess: " + result);
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    // If the reply has no "path" field, a JSONException is thrown and the failure
                    // toast is shown instead of saving.
                    imgUrl = jo.getString("path");
                    Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(imgUrl)).into(headImg);
                    postData("img", imgUrl);
                    ToastUtils.showShort("上传成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only logs and notifies the user. The avatar still shows the local crop that was
                // loaded earlier.
                Log.i("exception", "onError: " + ex.toString());
                ToastUtils.showShort("上传失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished also dismisses the dialog; on success it was already dismissed in
                // onSuccess.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // A fresh non-cancelable dialog is made for each upload, so the user cannot leave
                // it while the upload runs.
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
                // Converts bytes into a percentage of setMax(100). For example, 512 of 2048 bytes
                // gives 0.25 × 100 = 25.
                progressDialog.setProgress((int) ((float) (int) current / total * 100));
            }
        });
    }

    /**
     * Sends one field at a time, and only when the profile is loaded, because siId and teId come
     * from profileBean.
     */
    private void postData(String key, String value) {
        if (profileBean == null) {
            return;
        }
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherInfo/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", profileBean.getSiId());
        params.addParameter("teId", profileBean.getTeId());
        params.addParameter(key, value);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Boolean.valueOf is true only for the text "true", ignoring case. Any other reply
                // counts as a failed update.
                if (Boolean.valueOf(result)) {
                    // Reloading instead of keeping local state makes the screen show what the
                    // server actually stored.
                    getData();
                } else {
                    ToastUtils.showShort("修改失败");
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Requests page 1 with 10 rows, so any children past the tenth are not shown.
     */
    private void getChildData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherChildren/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 10);
        params.addParameter("page", 1);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // Parses a JSON array into a new list that replaces childData, and the adapter
                    // is pointed at it before it is notified.
                    childData = new Gson().fromJson(result, new TypeToken<List<TeacherChildBean>>() {}.getType());
                    childAdapter.setNewData(childData);
                    childAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Fetches certificateType 0 for zhengShuRv. Up to 1000 rows on one page are requested, so in
     * practice the whole list comes back.
     */
    private void getZsData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("certificateType", 0);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    // A successful reply replaces awardData1 and rebinds adapter1. An empty reply
                    // leaves the old list shown.
                    awardData1 = new Gson().fromJson(result, new TypeToken<List<TeacherAwardBean>>() {}.getType());
                    adapter1.setNewData(awardData1);
                    adapter1.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Same as getZsData, for certificateType 1, shown in lenWenRv through adapter2.
     */
    private void getAwardData2() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("certificateType", 1);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    awardData2 = new Gson().fromJson(result, new TypeToken<List<TeacherAwardBean>>() {}.getType());
                    adapter2.setNewData(awardData2);
                    adapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Same as getZsData, for certificateType 2, shown in yjcgRv through adapter3.
     */
    private void getAwardData3() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("certificateType", 2);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    awardData3 = new Gson().fromJson(result, new TypeToken<List<TeacherAwardBean>>() {}.getType());
                    adapter3.setNewData(awardData3);
                    adapter3.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Same as getZsData, for certificateType 3, shown in wenZhangRv through adapter4.
     */
    private void getAwardData4() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("certificateType", 3);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    awardData4 = new Gson().fromJson(result, new TypeToken<List<TeacherAwardBean>>() {}.getType());
                    adapter4.setNewData(awardData4);
                    adapter4.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Same as getZsData, for certificateType 4, shown in xszdRv through adapter5.
     */
    private void getAwardData5() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("certificateType", 4);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    awardData5 = new Gson().fromJson(result, new TypeToken<List<TeacherAwardBean>>() {}.getType());
                    adapter5.setNewData(awardData5);
                    adapter5.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Same as getZsData, for certificateType 5, shown in saiKeRv through adapter6.
     */
    private void getAwardData6() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("certificateType", 5);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    awardData6 = new Gson().fromJson(result, new TypeToken<List<TeacherAwardBean>>() {}.getType());
                    adapter6.setNewData(awardData6);
                    adapter6.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Same as getZsData, for certificateType 6, shown in rongYuRv through adapter7.
     */
    private void getAwardData7() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherCertificate/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("teId", SPUtils.getInstance().getInt("teId"));
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        params.addParameter("certificateType", 6);

        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    awardData7 = new Gson().fromJson(result, new TypeToken<List<TeacherAwardBean>>() {}.getType());
                    adapter7.setNewData(awardData7);
                    adapter7.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }
}
