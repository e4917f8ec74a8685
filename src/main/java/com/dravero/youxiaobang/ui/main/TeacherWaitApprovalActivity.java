/*
 * Shows a teacher whose account is waiting for approval, and lets them recheck their status, open
 * the dialer with a support number, or switch campus. The recheck posts the cached phone, password
 * and an identity flag to the login endpoint, then reads the reply's "data" field. A negative
 * status code there shows an error toast. Otherwise the field is parsed as a LoginResultBean, its
 * school id is stored in SPUtils, and an approved account opens the staff or teacher home screen,
 * chosen by the cached "selectSchoolType", and closes this one. A blocking progress dialog spans
 * the request and is closed in onFinished.
 */
package com.dravero.youxiaobang.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;
import com.dravero.youxiaobang.ui.teacher.TeacherSwitchCampusActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.dravero.youxiaobang.utils.version.VersionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TeacherWaitApprovalActivity extends BaseActivity {

    private boolean isFirstIn = false;

    @Override
    public int getLayoutID() {
        return R.layout.activity_teacher_wait_approval;
    }

    @Override
    public void initView(@NonNull Bundle savedInstanceState) {
        // The activity itself is the listener for each view, so every tap is routed to onClick and
        // chosen by view id.
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.tv).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.switch_campus_ll).setOnClickListener(this);
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Runs after the base class setup, passing appApi, which is inherited from BaseActivity,
        // to the version manager.
        VersionManager.getInstance(this).loadLocalVersion(this, appApi);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button:
                // The dialog cannot be cancelled, so the user cannot start a second check while
                // one is in flight; it is closed in onFinished.
                DialogMaker.showNotCancelProgressDialog(mActivity,"请稍等...")
                        .setCanceledOnTouchOutside(false);
                actionTeacherCheckState();

                break;
            case R.id.button1:

                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-12345678"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.switch_campus_ll:
                // The extra "type" is "staff" only when the cached selectSchoolType is
                // "staff_switch"; a missing key reads as "" and gives "teacher".
                ActivityUtils.startActivity(new Intent(mActivity, TeacherSwitchCampusActivity.class).putExtra("type",
                        CacheUtils.getInstance().getString("selectSchoolType", "").equals("staff_switch") ? "staff" : "teacher"));
                break;
        }
    }

    /**
     * 进行登陆操作
     */
    private void actionTeacherCheckState() {
        // Credentials come from the "phone" and "password" cache entries; teacherIdentity is 1 for
        // "staff_switch" and 0 otherwise.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
                .concat("teacherInfo/teacherLoging"));
        params.addBodyParameter("userId", CacheUtils.getInstance().getString("phone"));
        params.addBodyParameter("pw",CacheUtils.getInstance().getString("password"));
        params.addParameter("teacherIdentity", CacheUtils.getInstance().getString("selectSchoolType", "").equals("staff_switch") ? 1 : 0);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("请求结果", "onSuccess: "+result);
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result);
                    // "data" holds either a status code or a JSON object. Codes -3 and -4 mean
                    // wrong identity and not yet approved, and -1 and -2 both mean a wrong phone
                    // or password. The early return still reaches onFinished, which closes the
                    // dialog.
                    if (jo.getString("data").equals("-2") ||
                            jo.getString("data").equals("-1") ||
                            jo.getString("data").equals("-3") ||
                            jo.getString("data").equals("-4")) {
                        ToastUtils.showShort(jo.getString("data").equals("-3") ? "身份不正确"
                                : jo.getString("data").equals("-4") ? "未审核通过" : "手机号或密码错误");
                        return;
                    }

                    // The same "data" string is parsed again as the login result, and siId is
                    // stored in SPUtils, where the repair and profile screens read it back.
                    LoginResultBean loginResultBean = new Gson().fromJson(jo.getString("data"), LoginResultBean.class);
                    SPUtils.getInstance().put("siId", loginResultBean.getSiId());

                    // Approval needs both isMember == 1 and a non-empty checkTime; a member with
                    // no check time still gets the "under review" toast.
                    if (loginResultBean.getIsMember() == 1 && !StringUtils.isEmpty(loginResultBean.getCheckTime())) {
                        if (CacheUtils.getInstance().getString("selectSchoolType", "").equals("staff_switch")) {//切换超管

                            Intent intent = new Intent(mActivity, SchoolStaffMainActivity.class);
                            startActivity(intent);
                            // Finishing removes the waiting screen, so Back from the home screen
                            // does not return here.
                            finish();

                        } else { //切换教师
                            Intent intent = new Intent(mActivity, TeacherMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtils.showShort("审核中，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogMaker.dismissProgressDialog();
                    ToastUtils.showShort("网络错误，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogMaker.dismissProgressDialog();
                ToastUtils.showShort("网络错误，请稍后重试");
                // A long toast with the raw exception message follows the generic network error
                // toast.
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
            public void onFinished() { //关闭对话框
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
