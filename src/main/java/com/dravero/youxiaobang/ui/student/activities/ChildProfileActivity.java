/*
 * Shows and edits one student's profile, starting from the student cached under "defaultChild". It
 * fills the text rows, ID photo views, award list and household-type buttons, and lets each row
 * open an editor screen, a photo picker or a date dialog. Every change goes through postData,
 * which sends one key and value to the update endpoint. On success it calls getData, which
 * replaces profileBean and calls setData to redraw everything, including a fresh award fetch.
 * Image edits share selectImageType: onClick sets it, onActivityResult reads it to choose between
 * cropping and a direct upload, and the upload callback reads it again to choose the field and
 * view to update.
 */
package com.dravero.youxiaobang.ui.student.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCrop;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.student.StudentAwardBean;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.ui.main.EditInfoActivity;
import com.dravero.youxiaobang.ui.student.adapter.StudentAwardAdapter;
import com.dravero.youxiaobang.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChildProfileActivity extends BaseActivity {

    /**
     * Each tvN is bound to the view child_profile_item_tvN and filled from one profile field in
     * setData.
     */
    private TextView tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18;
    private CircleImageView headImg;
    /***** 孩子基本信息 *****/
    private StudentProfileBean profileBean;
    /**
     * Home address text, filled in setData apart from the numbered tvN rows.
     */
    private TextView child_profile_item_home_address_tv;
    /**
     * Created anew in onStarted of each upload and dismissed in that upload's onSuccess or
     * onError, so it only ever refers to the most recent upload's dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Built lazily on the first showRecheckDialog call and reused afterwards; onDestroy dismisses
     * it if it exists.
     */
    private AlertDialog recheckDialog;
    /***** 获取的后台返回的新图片地址 *****/
    private String imgUrl;
    /***** 奖状列表 *****/
    private RecyclerView recyclerView;
    /**
     * getAwardData reassigns awardData to the parsed list and passes that same list to the
     * adapter; on an empty response it clears whatever list the field holds and refreshes the
     * adapter.
     */
    private StudentAwardAdapter awardAdapter;
    private List<StudentAwardBean> awardData;
    /***** 身份证正反面图片 和 家长身份证正反面图片 *****/
    private String idCardFrontImageUrl;//学生的身份证正面照地址
    /**
     * The URL fields hold server-side paths, set from the profile in setData and from the upload
     * response. After an upload, the image views show the local file instead.
     */
    private ImageView idCardFrontIv;
    private String idCardBackImageUrl;//学生的身份证反面照地址
    private ImageView idCardBackIv;
    private String parentIdCardFrontImageUrl;//家长的身份证正面照地址
    private ImageView parentIdCardFrontIv;
    private String parentIdCardBackImageUrl; //家长的身份证反面照地址
    private ImageView parentIdCardBackIv;
    //1:代表着修改的是头像，2：代表着修改的是学生身份证正面照 3：代表着修改的是学生的身份证反面照 4：代表着修改的是家长身份证正面照 5：代表着修改的是家长的身份证反面照
    private int selectImageType = 1;
    /**** 户口选项卡 ****/
    private Button huKouBtnOne, huKouBtnTwo, huKouBtnThree, huKouBtnFour;
    /**
     * Each flag turns false once an upload for the matching ID image succeeds. After that, setData
     * stops loading the server image into that view, so the locally chosen file stays on screen.
     * Nothing in this activity sets them back to true.
     */
    private boolean loadOne = true, loadTwo = true, loadThree = true, loadFour = true;


    /**
     * Layout inflated for this screen.
     */
    @Override
    public int getLayoutID() {
        return R.layout.activity_child_profile;
    }

    /**
     * Registers this activity as the click handler for every row, the image views and the
     * household buttons, so onClick is the single dispatch point.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.back_ll).setOnClickListener(this);
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.head_img_rl).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl2).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl3).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl4).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl5).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl6).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl7).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl8).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl9).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl10).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl11).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl12).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl13).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl14).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl15).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl16).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl17).setOnClickListener(this);
        findViewById(R.id.child_profile_item_rl18).setOnClickListener(this);
        findViewById(R.id.child_profile_item_home_address_rl).setOnClickListener(this);
        findViewById(R.id.recheck_button).setOnClickListener(this);

        tv2 = findViewById(R.id.child_profile_item_tv2);
        tv3 = findViewById(R.id.child_profile_item_tv3);
        tv4 = findViewById(R.id.child_profile_item_tv4);
        tv5 = findViewById(R.id.child_profile_item_tv5);
        tv6 = findViewById(R.id.child_profile_item_tv6);
        tv7 = findViewById(R.id.child_profile_item_tv7);
        tv8 = findViewById(R.id.child_profile_item_tv8);
        tv9 = findViewById(R.id.child_profile_item_tv9);
        tv10 = findViewById(R.id.child_profile_item_tv10);
        tv11 = findViewById(R.id.child_profile_item_tv11);
        tv12 = findViewById(R.id.child_profile_item_tv12);
        tv13 = findViewById(R.id.child_profile_item_tv13);
        tv14 = findViewById(R.id.child_profile_item_tv14);
        tv15 = findViewById(R.id.child_profile_item_tv15);
        tv16 = findViewById(R.id.child_profile_item_tv16);
        tv17 = findViewById(R.id.child_profile_item_tv17);
        tv18 = findViewById(R.id.child_profile_item_tv18);

        child_profile_item_home_address_tv = findViewById(R.id.child_profile_item_home_address_tv);

        //身份证图片
        idCardFrontIv = findViewById(R.id.child_id_card_front_iv);
        parentIdCardFrontIv = findViewById(R.id.parent_id_card_front_iv);
        idCardBackIv = findViewById(R.id.child_id_card_back_iv);
        parentIdCardBackIv = findViewById(R.id.parent_id_card_back_iv);
        idCardFrontIv.setOnClickListener(this);
        idCardBackIv.setOnClickListener(this);
        parentIdCardFrontIv.setOnClickListener(this);
        parentIdCardBackIv.setOnClickListener(this);

        //户口选项卡
        huKouBtnOne = findViewById(R.id.hu_kou_type_one_btn);
        huKouBtnTwo = findViewById(R.id.hu_kou_type_two_btn);
        huKouBtnThree = findViewById(R.id.hu_kou_type_three_btn);
        huKouBtnFour = findViewById(R.id.hu_kou_type_four_btn);

        huKouBtnOne.setOnClickListener(this);
        huKouBtnTwo.setOnClickListener(this);
        huKouBtnThree.setOnClickListener(this);
        huKouBtnFour.setOnClickListener(this);

        //头像
        headImg = findViewById(R.id.my_profile_head_img_iv);
        // If nothing is cached under "defaultChild", setData is skipped and onClick ignores every
        // view except back until a profile exists.
        profileBean = (StudentProfileBean) CacheUtils.getInstance().getSerializable("defaultChild");
        if (profileBean != null) {
            setData();
        }

        /***** 奖状列表 *****/
        recyclerView = findViewById(R.id.recycler_view);
        // Returning false from canScrollVertically stops the award list from handling vertical
        // scroll gestures itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The list and adapter are created here, after setData above has already issued the award
        // request.
        awardData = new ArrayList<>();
        awardAdapter = new StudentAwardAdapter(awardData);
        recyclerView.setAdapter(awardAdapter);

        awardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }
        });

    }

    /**
     * Dispatches every tap registered in initView; branches read profileBean, so the guard below
     * blocks them until a profile is loaded.
     */
    @Override
    public void onClick(View v) {
        // Back is let through even without a profile, so the screen can always be closed.
        if (profileBean != null || v.getId() == R.id.back_ll) {
            switch (v.getId()) {
                case R.id.back_ll:
                    finish();
                    break;
                // Passes the student's siId so the add screen knows whose award it is; onResume
                // reloads the profile and awards on return.
                case R.id.button: //添加奖状
                    Intent intent = new Intent(mActivity, StudentAddAwardActivity.class);
                    intent.putExtra("id", profileBean.getSiId());
                    startActivity(intent);
                    break;
                case R.id.head_img_rl: //上传头像
                    // selectImageType must be set before the picker starts, because
                    // onActivityResult and the upload callback both decide what to do from it.
                    selectImageType = 1; //选择的是头像
                    // All five image rows use the same request code, which onActivityResult
                    // checks; selectImageType is what tells the cases apart. One photo is picked,
                    // with camera allowed and preview off.
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(mActivity, 0X00E9);
                    break;
                case R.id.child_id_card_front_iv: //上传孩子的身份证正面照
                    selectImageType = 2; //选择的是身份证正面照
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(mActivity, 0X00E9);
                    break;
                case R.id.child_id_card_back_iv: //上传孩子的身份证反面照
                    selectImageType = 3; //选择的是身份证反面照
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(mActivity, 0X00E9);
                    break;
                case R.id.parent_id_card_front_iv: //上传家长的身份证正面照
                    selectImageType = 4; //选择的是身份证正面照
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(mActivity, 0X00E9);
                    break;
                case R.id.parent_id_card_back_iv: //上传家长的身份证反面照
                    selectImageType = 5; //选择的是身份证反面照
                    PhotoPicker.builder()
                            .setPhotoCount(1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(mActivity, 0X00E9);
                    break;
                // Each edit row passes the siId, the value 1, a field key, a label and the current
                // value to EditInfoActivity. When the user comes back, onResume reloads the
                // profile so the new value shows.
                case R.id.child_profile_item_rl2: //修改学号
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "studentNo", "学号：", profileBean.getStudentNo());
                    break;
                case R.id.child_profile_item_rl3: //修改学生电话
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "studentTel", "学生电话（非必填）：", profileBean.getStudentTel());
                    break;
                case R.id.child_profile_item_rl4: //修改学生qq
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "studentQq", "学生QQ（非必填）：", profileBean.getStudentQq());
                    break;
                case R.id.child_profile_item_rl7: //修改备注：
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "note", "备注（非必填）：", profileBean.getNote());
                    break;
                // Birthday uses a date dialog here instead of the editor screen; selectBirthday
                // posts the result itself.
                case R.id.child_profile_item_rl10: //修改生日
                    selectBirthday();
                    break;
                case R.id.child_profile_item_rl11: //修改户口所在地
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "studentDomicile", "户籍所在地：", profileBean.getStudentDomicile());
                    break;
                case R.id.child_profile_item_rl12: //修改实际居住地
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "actualAddress", "实际居住地：", profileBean.getActualAddress());
                    break;
                case R.id.child_profile_item_rl13: //修改身份证号码
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "studentIdNumber", "身份证号码：", profileBean.getStudentIdNumber());
                    break;
                case R.id.child_profile_item_rl14: //修改监护人名字
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "guardianName", "监护人（父亲或母亲）：", profileBean.getGuardianName());
                    break;
                case R.id.child_profile_item_rl15: //修改监护人电话
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "guardianTel", "监护人电话：", profileBean.getGuardianTel());
                    break;
                case R.id.child_profile_item_rl16: //修改监护人身份证号
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "guardianIdNumber", "身份证号码：", profileBean.getGuardianIdNumber());
                    break;
                case R.id.child_profile_item_rl17: //修改监护人QQ
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "guardianQq", "监护人QQ：", profileBean.getGuardianQq());
                    break;
                case R.id.child_profile_item_rl18: //修改监护人微信
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "guardianWeChat", "监护人微信：", profileBean.getGuardianWeChat());
                    break;
                case R.id.child_profile_item_home_address_rl://修改家庭住址
                    EditInfoActivity.start(profileBean.getSiId(), mActivity, 1, "homeAddress", "家庭住址：", profileBean.getHomeAddress());
                    break;
                // The four household buttons post studentIdType 0 to 3, the same values setData
                // switches on to highlight one button after the reload.
                case R.id.hu_kou_type_one_btn:
                    postData("studentIdType", "0");
                    break;
                case R.id.hu_kou_type_two_btn:
                    postData("studentIdType", "1");
                    break;
                case R.id.hu_kou_type_three_btn:
                    postData("studentIdType", "2");
                    break;
                case R.id.hu_kou_type_four_btn:
                    postData("studentIdType", "3");
                    break;
                // Asks for confirmation first; only the dialog's confirm button calls
                // recheckStudent.
                case R.id.recheck_button:
                    showRecheckDialog();
                    break;
                default:
                    break;
            }
        }
    }

    //获取学生基本信息
    private void getData() {
        // Sends the stored token and the current siId. On success the whole response is parsed as
        // a new profile and setData redraws the screen. On failure the old profile and views stay
        // as they are.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentInfo/queryFromId"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("id", profileBean.getSiId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // Replaces profileBean entirely, so later clicks and posts use the server's latest
                // values.
                profileBean = new Gson().fromJson(result, StudentProfileBean.class);
                setData();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    //重新认证
    private void recheckStudent() {
        // Posts the token, class id and student id. The response must be an integer string: a
        // positive value opens the recheck screen, and anything else does nothing on success.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("classStudents/updateUnCheck"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("ciId", profileBean.getClassId());
        params.addParameter("siId", profileBean.getSiId());
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Integer.valueOf(result) > 0) {
                    Intent intent = new Intent(mActivity, StudentRecheckActivity.class);
                    // The current profile travels as an extra, so the recheck screen starts from
                    // the same data shown here.
                    intent.putExtra("data", profileBean);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so this screen
                    // and those beneath it are removed and back from the recheck screen cannot
                    // return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("重新认证失败，请稍后重试");
            }
        });
    }

    /**
     * Both buttons dismiss the dialog first; confirm then starts the recheck request. Because the
     * dialog is reused, the listeners are attached only once.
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
                    recheckDialog.dismiss();
                    recheckStudent();
                }
            });
            recheckDialog.setView(dialogView);
        }
        recheckDialog.show();
    }

    /**
     * Dismissing a dialog still showing when the activity is destroyed avoids a leaked window
     * error.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recheckDialog != null) {
            recheckDialog.dismiss();
        }
    }

    /**
     * Redraws every view from profileBean. It is called from initView with the cached profile and
     * from getData after each reload. It starts a new award fetch each time.
     */
    private void setData() {
        getAwardData();
        // A null image path passes null to Glide instead of loading the bare base address. imgUrl
        // then keeps the server path, not the full URL.
        Glide.with(mActivity).load(profileBean.getImg() == null ? null : "http://203.0.113.10:8080/mobileServer/".concat(profileBean.getImg())).into(headImg);//头像
        imgUrl = profileBean.getImg();
        tv2.setText(profileBean.getStudentNo());    //学号
        tv3.setText(profileBean.getStudentTel());   //学生电话
        tv4.setText(profileBean.getStudentQq());    //学生QQ
        tv5.setText(profileBean.getSchoolName());   //学校名字
        // className holds two comma-separated parts, grade then class number. For example, "3,2"
        // gives getGradeString(3) followed by "2班".
        tv6.setText(CommonUtils.getGradeString(Integer.valueOf(profileBean.getClassName().split(",")[0]))
                + profileBean.getClassName().split(",")[1] + "班");     //班级
        tv7.setText(profileBean.getNote());     //备注
        tv8.setText(profileBean.getStudentName());  //姓名
        tv9.setText(profileBean.getSex());    //性别
        tv10.setText(profileBean.getBirthDay()); //生日
        tv11.setText(profileBean.getStudentDomicile());//学生户口
        tv12.setText(profileBean.getActualAddress());//实际居住地
        tv13.setText(profileBean.getStudentIdNumber());//学生身份证号码
        tv14.setText(profileBean.getGuardianName());//家长姓名
        tv15.setText(profileBean.getGuardianTel());//家长电话
        tv16.setText(profileBean.getGuardianIdNumber());//家长身份证号码
        tv17.setText(profileBean.getGuardianQq());//家长QQ
        tv18.setText(profileBean.getGuardianWeChat());//家长微信

        child_profile_item_home_address_tv.setText(profileBean.getHomeAddress());

        //孩子的身份证图片
        if (!StringUtils.isEmpty(profileBean.getStudentIdImg()) && loadOne) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getStudentIdImg())).into(idCardFrontIv);
        }

        if (!StringUtils.isEmpty(profileBean.getStudentIdImgBack()) && loadTwo) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getStudentIdImgBack())).into(idCardBackIv);
        }

        //家长的身份证图片
        if (!StringUtils.isEmpty(profileBean.getGuardianIdImg()) && !profileBean.getGuardianIdImg().equals("0") && loadThree) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getGuardianIdImg())).into(parentIdCardFrontIv);
        }

        if (!StringUtils.isEmpty(profileBean.getGuardianIdImgBack()) && !profileBean.getGuardianIdImgBack().equals("0") && loadFour) {
            Glide.with(mActivity).load("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getGuardianIdImgBack())).into(parentIdCardBackIv);
        }

        //保存身份图片链接地址
        idCardFrontImageUrl = profileBean.getStudentIdImg();
        idCardBackImageUrl = profileBean.getStudentIdImgBack();

        parentIdCardFrontImageUrl = profileBean.getGuardianIdImg();
        parentIdCardBackImageUrl = profileBean.getGuardianIdImgBack();

        //得到户口分类
        huKouBtnOne.setBackgroundResource(R.drawable.hu_kou_disable_btn_bg);
        huKouBtnTwo.setBackgroundResource(R.drawable.hu_kou_disable_btn_bg);
        huKouBtnThree.setBackgroundResource(R.drawable.hu_kou_disable_btn_bg);
        huKouBtnFour.setBackgroundResource(R.drawable.hu_kou_disable_btn_bg);

        huKouBtnOne.setTextColor(Color.parseColor("#b7b7b7"));
        huKouBtnTwo.setTextColor(Color.parseColor("#b7b7b7"));
        huKouBtnThree.setTextColor(Color.parseColor("#b7b7b7"));
        huKouBtnFour.setTextColor(Color.parseColor("#b7b7b7"));

        switch (profileBean.getStudentIdType()) {
            case 0:
                huKouBtnOne.setBackgroundResource(R.drawable.hu_kou_enable_btn_bg);
                huKouBtnOne.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                huKouBtnTwo.setBackgroundResource(R.drawable.hu_kou_enable_btn_bg);
                huKouBtnTwo.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 2:
                huKouBtnThree.setBackgroundResource(R.drawable.hu_kou_enable_btn_bg);
                huKouBtnThree.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 3:
                huKouBtnFour.setBackgroundResource(R.drawable.hu_kou_enable_btn_bg);
                huKouBtnFour.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
    }

    /**
     * Requests page 1 with up to 1000 rows for this siId, so the whole award list arrives in one
     * response.
     */
    private void getAwardData() {
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentAwards/queryList"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", profileBean.getSiId());
        params.addParameter("rows", 1000);
        params.addParameter("page", 1);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                // An empty body or the literal "[]" is treated as no awards: the list is cleared
                // instead of being parsed.
                if (!StringUtils.isEmpty(result) && !result.equals("[]")) {
                    awardData = new Gson().fromJson(result, new TypeToken<List<StudentAwardBean>>() {
                    }.getType());
                    awardAdapter.setNewData(awardData);
                    awardAdapter.notifyDataSetChanged();
                } else {
                    awardData.clear();
                    awardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void fail(String data) {

            }
        });
    }

    /**
     * Handles two stages. The picker result either goes to the cropper (avatar) or straight to
     * upload (ID images). The crop result then uploads the cropped file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 0X00E9) {
            if (data != null) {
                // Only the avatar is cropped. It uses a 1:1 ratio, a result of at most 800 by 800,
                // and a fixed cache file "headimg.jpg" that each crop overwrites.
                if (selectImageType == 1) {
                    UCrop.Options options = new UCrop.Options();
                    //设置UI
                    options.setAllowedGestures(0, 0, 0);
                    options.setHideBottomControls(true);
                    options.setStatusBarColor(ContextCompat.getColor(mActivity, R.color.light_green_color));
                    options.setToolbarColor(ContextCompat.getColor(mActivity, R.color.green_color));
                    // The picker returns its choices under "SELECTED_PHOTOS"; the first and only
                    // entry is the chosen file path.
                    UCrop.of(Uri.fromFile(new File(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0))),
                            Uri.fromFile(new File(getCacheDir(), "headimg.jpg")))
                            .withAspectRatio(1, 1)
                            .withOptions(options)
                            .withMaxResultSize(800, 800)
                            .start(mActivity);
                } else {
                    // ID images are uploaded as picked, with no cropping.
                    upload(data.getStringArrayListExtra("SELECTED_PHOTOS").get(0));
                }
            }
        }

        // Shows the cropped file right away, then uploads it; the upload callback sets imgUrl and
        // posts it because selectImageType is still 1.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            Glide.with(mActivity).load(resultUri.getPath()).into(headImg);
            upload(resultUri.getPath());
        } else if (resultCode == UCrop.RESULT_ERROR) {
            UCrop.getError(data);
            ToastUtils.showShort("图片裁剪失败");
        }
    }

    /**
     * Sends the file as a multipart "file" field. Progress is shown from onStarted through
     * onLoading, and onSuccess routes the returned path by selectImageType.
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
                    // The response must be JSON with a "path" string. If parsing fails, the user
                    // is told the upload failed and nothing is posted.
                    JSONObject jo = new JSONObject(result);
                    if (selectImageType == 1) {
                        imgUrl = jo.getString("path");
                        // Shows the local file, not the server path, so the new image appears
                        // without waiting for another download.
                        Glide.with(mActivity).load(path).into(headImg);
                        postData("img", imgUrl);
                    } else if (selectImageType == 2) {
                        // Setting the flag before postData stops the reload that follows from
                        // redrawing this view from the server.
                        loadOne = false;
                        idCardFrontImageUrl = jo.getString("path");
                        Glide.with(mActivity).load(path).into(idCardFrontIv);
                        postData("studentIdImg", idCardFrontImageUrl);
                    } else if (selectImageType == 3) {
                        loadTwo = false;
                        idCardBackImageUrl = jo.getString("path");
                        Glide.with(mActivity).load(path).into(idCardBackIv);
                        postData("studentIdImgBack", idCardBackImageUrl);
                    } else if (selectImageType == 4) {
                        loadThree = false;
                        parentIdCardFrontImageUrl = jo.getString("path");
                        Glide.with(mActivity).load(path).into(parentIdCardFrontIv);
                        postData("guardianIdImg", parentIdCardFrontImageUrl);
                    } else if (selectImageType == 5) {
                        loadFour = false;
                        parentIdCardBackImageUrl = jo.getString("path");
                        Glide.with(mActivity).load(path).into(parentIdCardBackIv);
                        postData("guardianIdImgBack", parentIdCardBackImageUrl);
                    }
                    // This success message shows as soon as the path is read, before the profile
                    // update posted above has answered.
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
                // A new non-cancelable horizontal dialog is created for each upload, with a
                // maximum of 100 so onLoading can set a percentage.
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
                // The percentage comes from current divided by total, times 100. For example,
                // 512000 of 1024000 bytes gives 0.5, so the bar shows 50.
                progressDialog.setProgress((int) (((float) (int) current / total) * 100));

            }
        });
    }

    /**
     * Shows a blocking progress dialog and posts siId plus one field. A response of "true"
     * (ignoring case) triggers getData; any other text only shows a failure toast. A network
     * failure shows the toast and still calls getData, which puts back the server value where the
     * caller had already changed a view. onFinished closes the dialog in every case.
     */
    private void postData(String key, String value) {
        DialogMaker.showNotCancelProgressDialog(mActivity, "请求中...").setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("studentInfo/update"));
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", profileBean.getSiId());
        params.addParameter(key, value);
        x.http().post(params, new NetCallback() {
            @Override
            public void success(String result) {
                if (Boolean.valueOf(result)) {
                    getData();
                } else {
                    ToastUtils.showShort("修改失败");
                }
            }

            @Override
            public void fail(String data) {
                ToastUtils.showShort("修改失败");
                getData();
            }

            @Override
            public void onFinished() {
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Reloads the profile every time the screen resumes, including on return from the editor and
     * award screens. It is skipped while no profile has been loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (profileBean != null) {
            getData();
        }
    }

    /**
     * Item 0 sets tv9 to "男" and any other item sets it to "女". The text now shown in tv9 is then
     * posted as "sex".
     */
    private void selectGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String[] strarr = {"男", "女"};
        builder.setItems(strarr, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0) {
                    tv9.setText("男");
                } else {
                    tv9.setText("女");
                }
                postData("sex", tv9.getText().toString());
            }
        });
        builder.show();
    }

    /**
     * The dialog opens on today's date. The picker's month is zero-based, so 1 is added; month
     * index 2 becomes 3. Month and day are not zero-padded, and the text set into tv10 is what
     * gets posted as "birthDay".
     */
    private void selectBirthday() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        tv10.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        postData("birthDay", tv10.getText().toString());
                    }
                }
                , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

}
