/*
 * Signs a user in under one of four role codes passed in the launching intent, then routes them to
 * a role-specific screen. initView reads the role from the "type" extra, stores it as "role_type"
 * in SPUtils, prefills that role's saved credentials and wires the listeners, while setButtonState
 * keeps the login button usable only for valid input. A login tap dispatches on the stored
 * role_type: 1 goes to actionStudentLogin, and any other value goes to actionLogin, which adds a
 * teacherIdentity parameter. Both requests read the server's "data" field as either a negative
 * error code or a JSON body, then store tokens and ids in SPUtils, CacheUtils and
 * PreferencesManager, save the credentials per role and open the next screen.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.entity.student.StudentLoginResultBean;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;
import com.dravero.youxiaobang.ui.student.StudentMainActivity;
import com.dravero.youxiaobang.ui.student.activities.SelectChildActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;

import custom.base.utils.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity  extends BaseActivity{

    /**
     * Back bar; its click clears the whole task and restarts role selection.
     */
    private LinearLayout back;

    /**
     * Enabled state comes from setButtonState; clickability is switched off during a request and
     * restored in each request's onFinished.
     */
    private Button loginBtn;


    /**
     * Its text is sent as userId and, after a successful login, saved as the role's account.
     */
    private EditText phoneEt;


    private EditText passwordEt;

    private TextView registerTv;

    private TextView findPasswordTv;

    private TextView titleTv;

    private TextView termOfServiceTv;


    /**
     * Visible only when an 11-character entry fails the mobile-number regex.
     */
    private ImageView errorPhoneIv;

    /**
     * Made visible for 2000 ms when the server answers "-1".
     */
    private TextView errorPhoneTv;

    /**
     * Icon chosen per role in initView.
     */
    private ImageView loginRoleIv;


    /*
     * 角色类型 1 ：student；2：headmaster；3：teacher；4：staff
     * */
    private int type;

    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    /*
    * init控件
    * */
    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        // Views are bound once here; every handler below uses these fields without null checks, so
        // the layout must contain all these ids.
        back = (LinearLayout)findViewById(R.id.login_back_ll);
        termOfServiceTv = (TextView) findViewById(R.id.login_term_of_service_tv);
        registerTv = (TextView) findViewById(R.id.login_register_tv);
        loginBtn = (Button) findViewById(R.id.login_button);
        phoneEt = (EditText)findViewById(R.id.login_phone_et);
        passwordEt = (EditText)findViewById(R.id.login_password_et);
        errorPhoneIv = (ImageView)findViewById(R.id.login_phone_error_iv);
        errorPhoneTv = (TextView) findViewById(R.id.login_phone_error_tv);
        findPasswordTv = (TextView) findViewById(R.id.find_password_tv);
        loginRoleIv = (ImageView) findViewById(R.id.login_user_iv);
        titleTv = (TextView)findViewById(R.id.login_title_tv);

        /*
        * 根据角色读取已存本地的用户名和密码
        * */

        type = getIntent().getIntExtra("type", 0);

        // A missing extra yields 0, meaning no role was chosen; the user is sent back to role
        // selection and initView returns before any listener is attached.
        if (type == 0){
            ToastUtils.showShort("角色选择错误,请重新选择");
            ActivityUtils.startActivity(SelectRoleActivity.class);
            finish();
            return;
        }

        // onClick and the routing in actionLogin read role_type from SPUtils rather than the type
        // field; they agree only because this write happens before any login can be started.
        SPUtils.getInstance().put("role_type", type);

        // Only 1 to 4 are handled; any other non-zero value leaves the fields empty and the
        // layout's own title and icon in place.
        switch (type){


            // Saved credentials are kept per role under PRE_<ROLE>_ACCOUNT and
            // PRE_<ROLE>_PASSWORD, with an empty string when nothing was saved yet.
            case 1: // 学生
                /*
                * 读取已保存的账号密码
                * */
                phoneEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_STUDENT_ACCOUNT", ""));
                passwordEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_STUDENT_PASSWORD", ""));

                loginRoleIv.setImageResource(R.drawable.ic_register_user);
                titleTv.setText("家长登录");
                break;

            case 2: // 校长
                phoneEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_HEADMASTER_ACCOUNT", ""));
                passwordEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_HEADMASTER_PASSWORD", ""));

                loginRoleIv.setImageResource(R.drawable.ic_register_teacher);
                titleTv.setText("校长登录");
                break;

            case 3: // 教师
                phoneEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_TEACHER_ACCOUNT", ""));
                passwordEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_TEACHER_PASSWORD", ""));


                loginRoleIv.setImageResource(R.drawable.ic_register_teacher);
                titleTv.setText("教师登录");
                break;

            case 4: // 职工

                phoneEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_STAFF_ACCOUNT", ""));
                passwordEt.setText(PreferencesManager
                                .getInstance(LoginActivity.this)
                        .getString("PRE_STAFF_PASSWORD", ""));

                loginRoleIv.setImageResource(R.drawable.ic_register_staff);

                titleTv.setText("职工登录");
                break;
        }

        // The activity itself is the click listener, and onClick dispatches on the view id.
        back.setOnClickListener(this);
        termOfServiceTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        findPasswordTv.setOnClickListener(this);
        // Both fields share one watcher, so an edit to either re-evaluates the button and the
        // error icon.
        phoneEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        // The prefilled text was set before the watcher was attached, so without this call the
        // button state would not reflect the saved credentials.
        setButtonState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.find_password_tv:
                ActivityUtils.startActivity(FindPasswordActivity.class);
                break;
            case R.id.login_back_ll:
                /*
                 * 设置清空栈中所有activity，保留并运行相关角色选择界面
                 * */
                Intent intent = new Intent(mActivity, SelectRoleActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, leaving
                // SelectRoleActivity as the only one; finish() then ends this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.login_button:

                // Blocks repeated taps while a request is pending; each request's onFinished makes
                // the button clickable again.
                loginBtn.setClickable(false);
                // The default branch is written first but still matches only values other than 1,
                // so headmaster, teacher and staff all share the staff endpoint.
                switch (SPUtils.getInstance().getInt("role_type")){

                    default: // 校长、教师、职工
                        // The progress dialog cannot be cancelled by the user; it is closed in the
                        // request's onFinished, and some error branches in actionLogin close it
                        // earlier.
                        DialogMaker.showNotCancelProgressDialog(mActivity, "登录中...")
                                .setCanceledOnTouchOutside(false);
                        actionLogin();
                        break;
                    case 1: // 家长登录
                        DialogMaker.showNotCancelProgressDialog(mActivity, "登录中...")
                                .setCanceledOnTouchOutside(false);
                        actionStudentLogin();
                        break;
                }
                break;


            case R.id.login_register_tv:
                ActivityUtils.startActivity(TeacherRegisterActivity.class);

                break;
            case R.id.login_term_of_service_tv:
                ActivityUtils.startActivity(TermOfServiceActivity.class);

                break;
        }
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setButtonState();
        }
    };

    //根据输入设置手机号错误提示和登录按钮状态
    private void setButtonState(){

        // The error icon shows only for a non-blank, exactly 11-character entry that fails
        // isMobileSimple; a 10-digit entry, for example, hides the icon, yet the button still
        // stays disabled because the second check below demands a regex match.
        if (!StringUtils.isTrimEmpty(phoneEt.getText().toString())&&phoneEt.getText().toString().length() == 11
                && !RegexUtils.isMobileSimple(phoneEt.getText().toString())){
            errorPhoneIv.setVisibility(View.VISIBLE);
        }else {
            errorPhoneIv.setVisibility(View.GONE);
        }

       // The button is enabled only when both fields are non-empty and the phone passes the same
       // regex; an empty password always disables it.
       if (!TextUtils.isEmpty(phoneEt.getText().toString()) && !TextUtils.isEmpty(passwordEt.getText().toString())
               && RegexUtils.isMobileSimple(phoneEt.getText().toString())){
            loginBtn.setEnabled(true);
        }else {
           loginBtn.setEnabled(false);
        }
    }

    /*
    * 登录时账号不存在或者密码错误
    * */
    private void showDialog() {
        // Shows the wrong-account-or-password layout without buttons; it is called for the "-2"
        // reply of either login request.
        AlertDialog dialog =new AlertDialog.Builder(mActivity).create();
        View dialogView = LayoutInflater.from(mActivity)
                .inflate(R.layout.wrong_phone_or_password_layout, null);
        dialog.setView(dialogView);
        dialog.show();
        // A Handler on the current thread's Looper closes the dialog after 2000 ms, so the user
        // does not need to dismiss it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);
    }

    /**
     *  学生登录请求
     */

    private void actionStudentLogin() {

        // The parent login posts userId, pw and the device's JPush registration id as form body
        // parameters.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "studentParentInfo/studentParentLoging");
        params.addBodyParameter("userId", phoneEt.getText().toString());
        params.addBodyParameter("pw", passwordEt.getText().toString());
        params.addBodyParameter("regId", JPushInterface.getRegistrationID(this));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求结果", "onSuccess");
                try {
                    final JSONObject jo = new JSONObject(result);

                    // The "data" value is compared as a string: "-2" shows the wrong-credentials
                    // dialog, "-1" shows the phone error text, and anything else is parsed as a
                    // StudentLoginResultBean; a missing "data" key throws JSONException, which is
                    // caught below.
                    if (jo.getString("data").equals("-2")) {
                        showDialog();
                    } else if (jo.getString("data").equals("-1")){
                        errorPhoneTv.setVisibility(View.VISIBLE);
                        errorPhoneTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errorPhoneTv.setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else{
                        // Gson parses the string held in "data", so the server must send the bean
                        // as a JSON string or object value under that key.
                        StudentLoginResultBean loginResultBean = new Gson()
                                .fromJson(jo.getString("data"), StudentLoginResultBean.class);

                        /*
                         * 登录成功后存储身份信息到本地SP中
                         * */
                        SPUtils.getInstance().put("token", loginResultBean.getToken());
                        // The token and sPid are always stored, but default_child_id is written
                        // only when the reply carries a student.
                        SPUtils.getInstance().put("sPid", loginResultBean.getSpId());
                        if (loginResultBean.getStudentInfo() != null) {
                            SPUtils.getInstance().put("default_child_id", loginResultBean.getStudentInfo().getSiId());
                        }

                        CacheUtils.getInstance().put("phone", phoneEt.getText().toString());
                        CacheUtils.getInstance().put("password", passwordEt.getText().toString());
                        // defaultChild is cached even when getStudentInfo() returns null.
                        CacheUtils.getInstance().put("defaultChild", loginResultBean.getStudentInfo());

                        // The whole bean is stored as an object, separately from the individual
                        // SPUtils entries above.
                        PreferencesManager.getInstance(getContext()).putObject("PRE_STUDENT_LOGINBEAN", loginResultBean);

                        // This method runs only when role_type is 1, and type was set to the same
                        // value in initView, so the credentials are saved under the student keys
                        // here.
                        switch (type){

                            case 1: // 学生

                                /*
                                * 登录成功后，将学生账号密码存到本地
                                * */
                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_STUDENT_ACCOUNT", phoneEt.getText().toString());
                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_STUDENT_PASSWORD", passwordEt.getText().toString());

                                break;
                        }

                        /*
                         * 已有默认孩子且已审核时进入主界面
                         * */
                        if (loginResultBean.getStudentInfo() != null &&
                                !StringUtils.isEmpty(loginResultBean.getStudentInfo().getCheckTime())) {
                            // The main screen opens only when a default child exists and has a
                            // non-empty checkTime; a null child or an empty checkTime sends the
                            // user to SelectChildActivity instead.
                            Intent intent = new Intent(mActivity, StudentMainActivity.class);
                            startActivity(intent);
                        } else {
                            /**
                             * 	学生无数据时，跳转到选择学生界面
                             */
                            ActivityUtils.startActivity(SelectChildActivity.class);
                        }
                        // finish() runs after either branch, so the login screen is removed from
                        // the back stack.
                        finish();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "data" key shows a generic network-error toast
                    // and leaves the user on this screen.
                    e.printStackTrace();
                    ToastUtils.showShort("网络错误，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure is shown as a long toast with the exception's message;
                // HttpException details are read into local variables.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancellation, so the dialog is closed
                // and the button restored in every case.
                DialogMaker.dismissProgressDialog();
                loginBtn.setClickable(true);
            }
        });
    }

    /*
    * 登录的网络请求
    * 角色判断
    * */
    private void actionLogin(){

        // Staff login uses the same three form fields as parent login, plus teacherIdentity.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "teacherInfo/teacherLoging");
        params.addBodyParameter("userId", phoneEt.getText().toString());
        params.addBodyParameter("pw", passwordEt.getText().toString());
        params.addBodyParameter("regId",JPushInterface.getRegistrationID(LoginActivity.this));

        // Role codes map to identities as 2 to 2, 3 to 0 and 4 to 1; any other type sends no
        // teacherIdentity parameter at all.
        switch (type){
            case 2: // 校长登陆

                params.addParameter("teacherIdentity", 2);
                break;

            case 3: // 教师登陆

                /*
                * type
                * 0、老师
                * 1、校务人员
                * 2、领导班子
                * */
                params.addParameter("teacherIdentity", 0);
                break;

            case 4: // 职工登陆

                params.addParameter("teacherIdentity" , 1);
                break;
        }

        // Logs the identity value that was actually attached to the request.
        Log.i("Login_---", "actionLogin: " + params.getParams("teacherIdentity"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求结果", "onSuccess");

                try {
                    final JSONObject jo = new JSONObject(result);
                    // The error codes are "-2" (dialog), "-3" (wrong identity toast), "-4" (not
                    // approved toast) and "-1" (phone error text); each closes the progress dialog
                    // at once, and onFinished closes it again.
                    if (jo.getString("data").equals("-2")) {
                        DialogMaker.dismissProgressDialog();

                        showDialog();
                    } else if (jo.getString("data").equals("-3")){
                        DialogMaker.dismissProgressDialog();

                        ToastUtils.showShort("身份不正确");
                    } else if (jo.getString("data").equals("-4")){
                        DialogMaker.dismissProgressDialog();

                        ToastUtils.showShort("未审核通过");
                    }  else if (jo.getString("data").equals("-1")){
                        DialogMaker.dismissProgressDialog();
                        errorPhoneTv.setVisibility(View.VISIBLE);
                        errorPhoneTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errorPhoneTv.setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else {

                        // Any other "data" string is treated as the JSON of a LoginResultBean.
                        LoginResultBean loginResultBean = new Gson().fromJson(jo.getString("data"), LoginResultBean.class);

                        /*
                         * 登录成功后存储身份信息到本地SP中
                         * */
                        SPUtils.getInstance().put("token", loginResultBean.getToken());
                        // siId, teId and name are stored alongside the token for use by later
                        // screens; getSchoolState below reads token and siId from here.
                        SPUtils.getInstance().put("siId", loginResultBean.getSiId());
                        SPUtils.getInstance().put("teId", loginResultBean.getTeId());
                        SPUtils.getInstance().put("name", loginResultBean.getName());

                        /*
                        * 缓存职位列表
                        * */
                        if (loginResultBean.getPositionList() != null && loginResultBean.getPositionList().size() != 0){
                            // The position list is cached as a JSON string only when it is
                            // non-empty; otherwise nothing is written under teachers_subject.
                            CacheUtils.getInstance().put("teachers_subject",new Gson().toJson(loginResultBean.getPositionList()));
                        }

                        CacheUtils.getInstance().put("phone", phoneEt.getText().toString());
                        CacheUtils.getInstance().put("password", passwordEt.getText().toString());

                        /*
                         * 缓存领导班子信息，没有时存"null"
                         * */

                        if (loginResultBean.getSchoolLeadership() !=null && loginResultBean.getSchoolLeadership().size()>0){
                            // The leadership list is re-read from the raw reply, so the cache
                            // holds the server's own JSON text rather than a Gson
                            // re-serialisation; a null or empty list stores the literal string
                            // "null".
                            CacheUtils.getInstance().put("leadership_data",new JSONObject(jo.getString("data")).getString("schoolLeadership"));
                        }else {
                            CacheUtils.getInstance().put("leadership_data","null");
                        }

                        // All three staff roles share this bean key, unlike the per-role
                        // credential keys below.
                        PreferencesManager.getInstance(getContext()).putObject("PRE_STAFF_LOGINBEAN", loginResultBean);

                        // Credentials are saved only after a successful login, each role under its
                        // own keys, so the next visit prefills them.
                        switch (type){
                            case 2:


                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_HEADMASTER_ACCOUNT", phoneEt.getText().toString());
                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_HEADMASTER_PASSWORD", passwordEt.getText().toString());
                                break;

                            case 3: // 教师

                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_TEACHER_ACCOUNT", phoneEt.getText().toString());
                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_TEACHER_PASSWORD", passwordEt.getText().toString());


                                break;

                            case 4: // 职工

                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_STAFF_ACCOUNT", phoneEt.getText().toString());
                                PreferencesManager.getInstance(getContext())
                                        .putString("PRE_STAFF_PASSWORD", passwordEt.getText().toString());
                                break;
                        }

                        // Approval requires isMember == 1 and a non-empty checkTime; routing then
                        // uses role_type from SPUtils, with 2 going to the headmaster, 3 to the
                        // teacher and 4 to the staff main screen.
                        if (loginResultBean.getIsMember() == 1 && !StringUtils.isEmpty(loginResultBean.getCheckTime())){
                            /*
                             * 	用户IsMember为1且CheckTime存在时进入对应角色的主界面
                             * 	角色：2、校长 3、教师 4、职工
                             * */

                            if (SPUtils.getInstance().getInt("role_type") == 2){
                                Intent intent = new Intent(mActivity, HeadMasterMainActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (SPUtils.getInstance().getInt("role_type") == 3){
                                Intent intent = new Intent(mActivity, TeacherMainActivity.class);
                                startActivity(intent);
                                finish();
                            }else if (SPUtils.getInstance().getInt("role_type") == 4){
                                Intent intent = new Intent(mActivity, SchoolStaffMainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }else {
                            // Without approval, role 2 goes to AwaitApprovalActivity and role 3 to
                            // TeacherWaitApprovalActivity, but role 4 still opens
                            // SchoolStaffMainActivity, the same screen as the approved path.
                            if (SPUtils.getInstance().getInt("role_type") == 2){
                                Intent intent = new Intent(mActivity, AwaitApprovalActivity.class);
                                startActivity(intent);
                                finish();
                            }else if (SPUtils.getInstance().getInt("role_type") == 3){
                                Intent intent = new Intent(mActivity, TeacherWaitApprovalActivity.class);
                                startActivity(intent);
                                finish();

                                /**
                                 * 	在本地缓存中存取选择学校的类型标志
                                 */
                                CacheUtils.getInstance().put("selectSchoolType","teacher_switch");
                            }else if (SPUtils.getInstance().getInt("role_type") == 4){

                                Intent intent = new Intent(mActivity, SchoolStaffMainActivity.class);
                                startActivity(intent);
                                finish();
                                // finish() does not stop execution, so this cache write still
                                // runs; it follows the same pattern as the teacher branch, which
                                // stores teacher_switch after finishing.
                                CacheUtils.getInstance().put("selectSchoolType","staff_switch");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("网络错误，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same failure handling as the parent request: the exception message is shown as a
                // long toast.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // This runs whatever the outcome; the order here is the reverse of the parent
                // request's onFinished, which has no effect on the result.
                loginBtn.setClickable(true);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the isMember endpoint for the stored school's state and routes a headmaster on the
     * reply: "1" opens HeadMasterMainActivity, "0" opens AwaitApprovalActivity, and any other
     * integer does nothing.
     */
    private void getSchoolState(){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolInfo/isMember");
        // It depends on the token and siId written by a successful actionLogin, so it only makes
        // sense after that call.
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));

        Log.i("SCHOOL_ID",  "getSchoolState: "+SPUtils.getInstance().getInt("siId"));

        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {

                // Integer.valueOf throws NumberFormatException on a non-numeric reply, and nothing
                // here catches it.
                if (Integer.valueOf(result) == 1){

                    Intent intent = new Intent(mActivity, HeadMasterMainActivity.class);
                    startActivity(intent);
                    finish();

                } else if (Integer.valueOf(result) == 0){

                    Intent intent = new Intent(mActivity, AwaitApprovalActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void fail(String data) {
            }

            @Override
            public void onFinished() {
                // It closes the progress dialog but, unlike the login requests, does not touch the
                // login button.
                DialogMaker.dismissProgressDialog();

            }
        });
    }

    /**
     * Same request as getSchoolState, but it routes to the teacher screens: "1" opens
     * TeacherMainActivity and "0" opens TeacherWaitApprovalActivity.
     */
    private void getTeacherSchoolState(){
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/" + "schoolInfo/isMember");
        params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
        params.addParameter("siId", SPUtils.getInstance().getInt("siId"));

        Log.i("SCHOOL_ID",  "getSchoolState: "+SPUtils.getInstance().getInt("siId"));

        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {

                // As above, only "1" and "0" lead anywhere, and a non-numeric reply throws when it
                // is parsed.
                if (Integer.valueOf(result) == 1){

                    Intent intent = new Intent(mActivity, TeacherMainActivity.class);
                    startActivity(intent);
                    finish();

                } else if (Integer.valueOf(result) == 0){

                    Intent intent = new Intent(mActivity, TeacherWaitApprovalActivity.class);
                    startActivity(intent);
                    finish();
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; the clear-task restart then makes
        // role selection the only screen, the same as the back bar.
        super.onBackPressed();
        Intent intent = new Intent(mActivity, SelectRoleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
