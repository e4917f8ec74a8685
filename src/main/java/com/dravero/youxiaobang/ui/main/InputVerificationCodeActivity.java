/*
 * Runs the SMS verification-code step for registration (type 1) and password reset (type 2) for
 * the phone number passed in the launching intent. As soon as the screen opens it asks the server
 * to send a code; a server result of 0 starts a 60-second countdown that hides the resend link
 * until it ends. For registration, the submit button picks a flow from the stored "role_type":
 * role 1 registers a student parent and then logs in and opens AddChildActivity, and any other
 * role registers a teacher and opens StartSelectSchoolActivity. For password reset, the entered
 * code and phone are passed on to InputPasswordActivity.
 */
package com.dravero.youxiaobang.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.BaseConfig;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.entity.student.StudentLoginResultBean;
import com.dravero.youxiaobang.ui.student.activities.AddChildActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

public class InputVerificationCodeActivity extends BaseActivity {


    private TextView wrongVerificationCodeTv;
    private TextView countDownTv;
    private LinearLayout countDownLl;
    private TextView getCodeAgainTv;
    private EditText codeEt;
    private Button button;
    private TextView phoneTv;
    /**
     * Launch mode read from the "type" extra, where 1 is register and 2 is reset password; it
     * defaults to 0 when absent, and in that case a code is still requested but the submit button
     * does nothing.
     */
    private int type;
    private String phone;
    /**
     * Read only when type is 1, so it stays null in the reset flow; the register and login
     * requests send it as "pw".
     */
    private String password;
    /**
     * Holds at most one live countdown; startCount cancels the old one before replacing it, and
     * onDestroy cancels it.
     */
    private CountDownTimer timer;

    @Override
    public int getLayoutID() {
        return R.layout.activity_input_verification_code;
    }

    /**
     * The code request is sent before any listener is attached, so the first request cannot wait
     * for user input, and the toast appears while that request is still in flight.
     */
    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        button = (Button) findViewById(R.id.button);
        codeEt = (EditText) findViewById(R.id.verification_code_et);
        wrongVerificationCodeTv = (TextView) findViewById(R.id.error_verification_code_tv);
        getCodeAgainTv = (TextView) findViewById(R.id.get_verification_code_again_tv);
        countDownTv = (TextView) findViewById(R.id.verification_count_down_tv);
        countDownLl = (LinearLayout) findViewById(R.id.verification_count_down_ll);
        findViewById(R.id.back_ll).setOnClickListener(this);
        // The extras must be read before getCode and the click handlers use phone, type and
        // password.
        type = getIntent().getIntExtra("type", 0);
        phone = getIntent().getStringExtra("phone");
        if (type==1){
            if (SPUtils.getInstance().getInt("role_type")==1){
            }
            password=getIntent().getStringExtra("password");
        }
        getCode(phone);
        ToastUtils.showShort("正在获取验证码,请稍后");
        getCodeAgainTv.setOnClickListener(this);
        phoneTv.setText("验证码已发送到手机："+phone);
        button.setOnClickListener(this);
        // Keeps the submit button enabled only while the field holds non-whitespace text; typing
        // also re-enables the button if a click left it disabled.
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isTrimEmpty treats "   " as empty, so a code made only of spaces keeps the
                // button disabled.
                if (!StringUtils.isTrimEmpty(codeEt.getText().toString())) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }
        });

    }

    /**
     * Called only from getCode when the server's data field is 0, so the countdown starts only
     * after a successful send and not when the request is made.
     */
    private void startCount() {
        getCodeAgainTv.setVisibility(View.GONE);
        countDownLl.setVisibility(View.VISIBLE);
        // Without this cancel, a second successful send would leave two timers writing to the same
        // TextView and the shared count.
        if (timer != null) {
            timer.cancel();
        }
        // Sixty seconds in one-second ticks; the label uses integer division, so 59,400 ms left
        // shows as "59S".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownTv.setText((millisUntilFinished / 1000) + "S");
                // Publishes the remaining seconds through a static field that other screens can
                // read; it keeps the last tick's value until onFinish resets it to 0.
                BaseConfig.VerificationCodeCountTime = (millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Swaps the countdown row back for the resend link so a new code can be requested.
                getCodeAgainTv.setVisibility(View.VISIBLE);
                countDownLl.setVisibility(View.GONE);
                BaseConfig.VerificationCodeCountTime = 0L;
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from updating views after destruction; cancel does not call onFinish, so the
        // shared count keeps its last value.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ll:
                finish();
                break;
            case R.id.button:
                // Disabled first to block double submission; the register callbacks turn it back
                // on in onFinished, the reset branch finishes the screen, and for any other type
                // only new text in the field re-enables it.
                button.setEnabled(false);
                if (type==1){
                    actionRegister();
                }else if (type==2){//放重置密码跳转到重置密码页面
                    Intent intent=new Intent(mActivity,InputPasswordActivity.class);
                    intent.putExtra("phone",phone);
                    intent.putExtra("code",codeEt.getText().toString());
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.get_verification_code_again_tv:
                // Reachable only while the resend link is visible, that is, before the first
                // successful send or after a countdown ends.
                getCode(phone);
                break;
        }
    }

    //注册
    private void actionRegister() {
        // getInt returns its default of -1 when no role is stored, so every role other than 1,
        // including a missing one, takes the teacher flow.
        switch (SPUtils.getInstance().getInt("role_type")) {
            case 1:
                studentRegister();
                break;
            default:
                otherRegister();
                break;
        }
    }

    /**
     * Posts the phone number and reads the integer "data" field from the JSON reply; the outcome
     * is shown only through the countdown or a toast.
     */
    private void getCode(String phone) {
        String url="http://203.0.113.10:8080/mobileServer/"+"mobileVerifyCode/sendVerifyCode";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phoneNumber", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求结果", "onSuccess: "+result);
                try {
                    JSONObject jo=new JSONObject(result);
                    // Only 0, -2 and -1 are handled; any other value does nothing, and a reply
                    // without an integer "data" field is only logged through the JSONException
                    // path.
                    switch (jo.getInt("data")){
                        case 0:
                            startCount();
                            break;
                        case -2:
                            ToastUtils.showShort("手机号不正确");
                            break;
                        case -1:
                            ToastUtils.showShort("短信发送失败");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport and HTTP failures are shown to the user only as the exception message
                // in a long toast.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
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
            }
        });
    }

    //学生注册
    private void studentRegister() {
        // Registers a student parent with the phone, an empty user name, the password from the
        // intent and the typed code.
        String url="http://203.0.113.10:8080/mobileServer/"+"studentParentInfo/studentParentRegister";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobildPhone", phone);
        params.addBodyParameter("userName", "");
        params.addBodyParameter("pw", password);
        params.addBodyParameter("verifyCode", codeEt.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求结果", "onSuccess: "+result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // -7 shows the wrong-code label for 2000 ms; a positive value counts as
                    // success and triggers the automatic login; -8 shows the already-registered
                    // toast; any other value is silently ignored.
                    if (jo.getInt("data") == -7) {
                        wrongVerificationCodeTv.setVisibility(View.VISIBLE);
                        wrongVerificationCodeTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wrongVerificationCodeTv.setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else if (jo.getInt("data") > 0){
                        //注册成功，自动登录
                        actionStudentLogin();
                    } else if (jo.getInt("data") == -8) {
                        ToastUtils.showShort("此手机号已注册");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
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
                // Runs after success, error or cancel alike, so the user can retry after any
                // outcome, including a wrong code.
                button.setEnabled(true);
            }
        });
    }

    //学生注册成功后，登录
    private void actionStudentLogin() {
        // Logs in with the same phone and password that were just registered, so no second entry
        // is needed before AddChildActivity opens.
        String url="http://203.0.113.10:8080/mobileServer/"+"studentParentInfo/studentParentLoging";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", phone);
        params.addBodyParameter("pw", password);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求结果", "onSuccess: "+result);
                try {
                    JSONObject jo=new JSONObject(result);
                    // Both state "0" and the exact reason text are required; any other reply
                    // changes nothing and shows no message.
                    if (jo.getString("state").equals("0")&&jo.getString("reason").equals("调用成功")){
                        StudentLoginResultBean loginResultBean = new Gson().fromJson(jo.getString("data"), StudentLoginResultBean.class);
                        // The parent id goes to SharedPreferences under "sPid", while the phone
                        // and password go to CacheUtils for later automatic login.
                        SPUtils.getInstance().put("sPid", loginResultBean.getSpId());
                        CacheUtils.getInstance().put("phone",phone);
                        CacheUtils.getInstance().put("password",password);
                        Intent intent=new Intent(mActivity,AddChildActivity.class);
                        // Type 1 tells AddChildActivity that it was reached from registration.
                        intent.putExtra("type",1);
                        startActivity(intent);
                        //销毁所有登录页面的页面
                        for (Activity activity : new ArrayList<Activity>(ActivityUtils.getActivityList())) {
                            if (!(activity instanceof AddChildActivity)) {
                                activity.finish();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed login reply is reported as a network error, unlike the register
                    // handlers, which only log it.
                    ToastUtils.showShort("网络错误，请稍后重试");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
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
            }
        });
    }

    private void otherRegister() {
        String teacherIdentityValue="";
        // Maps the stored role to the server's identity value: 2 gives "2", 3 gives "0" and 4
        // gives "1"; any other role sends an empty string.
        switch (SPUtils.getInstance().getInt("role_type")){
            case 2://管理层
                teacherIdentityValue="2";
                break;
            case 3://老师
                teacherIdentityValue="0";
                break;
            case 4://校长
                teacherIdentityValue="1";
                break;
        }
        String url="http://203.0.113.10:8080/mobileServer/"+"teacherInfo/teacherRegister";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobildPhone", phone);
        params.addBodyParameter("userName", "");
        params.addBodyParameter("pw", password);
        params.addBodyParameter("verifyCode", codeEt.getText().toString());
        params.addBodyParameter("teacherIdentity",teacherIdentityValue);//0是老师，1、2是管理层
        //注册的时候先默认机构编号为0，然后进入选择学校的页面
        params.addBodyParameter("siId","0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求结果", "onSuccess: "+result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // Same result codes as the student flow, except that a positive "data" value
                    // is also kept as the new teacher id.
                    if (jo.getInt("data") == -7) {
                        wrongVerificationCodeTv.setVisibility(View.VISIBLE);
                        wrongVerificationCodeTv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                wrongVerificationCodeTv.setVisibility(View.GONE);
                            }
                        }, 2000);
                    } else if (jo.getInt("data") > 0){
                        //注册成功直接保存密码和帐号，由于机构编号默认是0，跳转到选择学校的页面
                        CacheUtils.getInstance().put("phone",phone);
                        CacheUtils.getInstance().put("password",password);
                        // A switch with only a default branch, so every role reaching this point
                        // follows this path.
                        switch (SPUtils.getInstance().getInt("role_type")){
                            default:
                                //管理层老师需要选择学校
                                Intent intent=new Intent(mActivity,StartSelectSchoolActivity.class);
                                // CLEAR_TASK together with NEW_TASK makes the school picker the
                                // only screen in its task; TeacherRegisterActivity and this screen
                                // are also finished explicitly.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                ActivityUtils.finishActivity(TeacherRegisterActivity.class);
                                startActivity(intent);
                                finish();
                                // The institution id is set to 0 to match the registration
                                // request, and "teId" stores the positive id returned in "data".
                                SPUtils.getInstance().put("siId", 0);//注册成功机构编号置为0
                                SPUtils.getInstance().put("teId", jo.getInt("data"));
                                CacheUtils.getInstance().put("phone",phone);
                                CacheUtils.getInstance().put("password",password);
                                break;
                        }
                    } else if (jo.getInt("data") == -8) {
                        ToastUtils.showShort("此手机号已注册");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                if (ex instanceof HttpException) {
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
                // Re-enables submit after any outcome; after success the screen is already
                // finishing, so this has no visible effect.
                button.setEnabled(true);
            }
        });
    }

    //老师登录成功
    private void actionLogin(int teacherIdentityValue) {
        String url = "http://203.0.113.10:8080/mobileServer/" + "teacherInfo/teacherLoging";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("userId", phone);
        params.addBodyParameter("pw", password);
        params.addParameter("teacherIdentity",teacherIdentityValue);//0是老师，1、2是管理层
        x.http().post(params, new NetCallback() {

            @Override
            public void success(String result) {
                LoginResultBean loginResultBean = new Gson().fromJson(result, LoginResultBean.class);
                // Saves the token, institution id and teacher id so that later requests and
                // screens can read them from SharedPreferences.
                SPUtils.getInstance().put("token", loginResultBean.getToken());
                SPUtils.getInstance().put("siId",loginResultBean.getSiId());
                SPUtils.getInstance().put("teId",loginResultBean.getTeId());
                CacheUtils.getInstance().put("phone",phone);
                CacheUtils.getInstance().put("password",password);
                Intent intent=new Intent(mActivity,StartSelectSchoolActivity.class);
                // Unlike otherRegister, it does not add NEW_TASK; the stack is cleared and
                // TeacherRegisterActivity and this screen are finished before the school picker
                // shows.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ActivityUtils.finishActivity(TeacherRegisterActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(String data) {

            }
        });
    }

}
