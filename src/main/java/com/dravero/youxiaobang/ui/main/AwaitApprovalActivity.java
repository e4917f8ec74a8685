/*
 * Waiting-for-approval screen that lets a teacher check approval again, open the dialer or switch
 * campus. The check button shows a progress dialog and calls actionTeacherCheckState, which posts
 * the cached phone and password to the teacher login endpoint. The response's "data" field holds
 * either a negative code or a JSON login object. On a login object, the session values go to
 * SPUtils, and an approved member is moved on to the headmaster main screen. initData also starts
 * a local version check through VersionManager.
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
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.headmaster.activities.SwitchCampusActivity;
import com.dravero.youxiaobang.utils.version.VersionManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:待审核页面
 */

public class AwaitApprovalActivity
		extends BaseActivity
{
	/**
	 * 是否第一次启动
	 */
	private boolean isFirstIn = false;

	@Override
	public int getLayoutID()
	{
		return R.layout.activity_await_approval;
	}

	@Override
	public void initView(@NonNull Bundle savedInstanceState)
	{
        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.tv).setOnClickListener(this);
        // 电话
        findViewById(R.id.button1).setOnClickListener(this);
        // 切换校区
        findViewById(R.id.switch_campus_ll).setOnClickListener(this);
	}

	@Override
	public void initData(@NonNull Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);
		// appApi is inherited from BaseActivity; the same check is run from HintCrashActivity's
		// update button.
		VersionManager.getInstance(AwaitApprovalActivity.this).loadLocalVersion(
				AwaitApprovalActivity.this, appApi);
	}

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button:
                // The dialog can't be cancelled by touch, so it stays up until an error branch,
                // onError or onFinished dismisses it.
                DialogMaker.showNotCancelProgressDialog(mActivity, "请稍等...").setCanceledOnTouchOutside(false);
                // 老师审核
                actionTeacherCheckState();
                break;

            // 电话
            case R.id.button1:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-00000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;

            case R.id.switch_campus_ll:
                //跳转切换校区页面
                ActivityUtils.startActivity(SwitchCampusActivity.class);
                break;
        }
    }

    /**
     * 老师审核
     */
    private void actionTeacherCheckState() {
        // The endpoint path is appended to the same server base address used by the other screens
        // in this package.
        RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/".concat("teacherInfo/teacherLoging"));
        // Credentials come from CacheUtils, so this only works after they were cached under
        // "phone" and "password".
        params.addBodyParameter("userId",CacheUtils.getInstance().getString("phone"));
        params.addBodyParameter("pw",CacheUtils.getInstance().getString("password"));
        params.addParameter("teacherIdentity",2);
        // The post runs asynchronously; onFinished follows success, error or cancel and closes the
        // dialog on every path.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.i("请求结果", "onSuccess");
                try {
                    JSONObject jo = new JSONObject(result);

                    // "data" is compared against four codes before any parsing: for example "-3"
                    // toasts a wrong-identity message, "-4" a not-approved message, and "-1" and
                    // "-2" both toast the wrong phone or password message.
                    if (jo.getString("data").equals("-2")
                            || jo.getString("data").equals("-1")
                            || jo.getString("data").equals("-3")
                            || jo.getString("data").equals("-4")) {
                        DialogMaker.dismissProgressDialog();
                        ToastUtils.showShort(jo.getString("data").equals("-3") ? "身份不正确"
                                : jo.getString("data").equals("-4") ? "未审核通过" : "手机号或密码错误");
                    } else {
                        // Any other value is expected to be the JSON text of a LoginResultBean.
                        LoginResultBean loginResultBean = new Gson()
                                .fromJson(jo.getString("data"), LoginResultBean.class);

                        // These SPUtils keys are what later requests read; for example,
                        // EditInfoActivity sends SPUtils "token" with each update.
                        SPUtils.getInstance().put("token", loginResultBean.getToken());
                        SPUtils.getInstance().put("siId", loginResultBean.getSiId());
                        SPUtils.getInstance().put("teId", loginResultBean.getTeId());
                        SPUtils.getInstance().put("name", loginResultBean.getName());

                        // The position list is cached only when it has entries, so a null or empty
                        // list leaves an earlier "teachers_subject" value in place.
                        if (loginResultBean.getPositionList() != null
                                && loginResultBean.getPositionList().size() != 0) {
                            CacheUtils.getInstance().put("teachers_subject",
                                    new Gson().toJson(loginResultBean.getPositionList()));
                        }

                        // Both conditions must hold: isMember equal to 1 and a non-empty check
                        // time. Otherwise the teacher stays here and sees an under-review toast.
                        if (loginResultBean.getIsMember() == 1
                                && !StringUtils.isEmpty(loginResultBean.getCheckTime())) {
                            Intent intent = new Intent(mActivity,
                                    HeadMasterMainActivity.class);
                            startActivity(intent);
                            // finish() removes this screen, so Back from the main screen does not
                            // return to the waiting page.
                            finish();
                        } else {
                            ToastUtils.showShort("审核中，请稍后再试");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing "data" key or unparsable body is reported with the same message as
                    // a network error.
                    DialogMaker.dismissProgressDialog();
                    ToastUtils.showShort("网络错误，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogMaker.dismissProgressDialog();
                ToastUtils.showShort("网络错误，请稍后重试");
                // Besides the generic toast, the raw exception message is shown for longer, using
                // the application context from x.app().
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
            public void onFinished()
            {
                // Also covers the cancelled path, whose callback does nothing itself.
                DialogMaker.dismissProgressDialog();
            }
        });
    }
}
