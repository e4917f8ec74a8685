/*
 * Shows a splash screen, asks for storage permissions, may show one advert image for the saved
 * school, and then logs in again with the cached phone and password or sends the user to
 * SelectRoleActivity. Once permission is granted, a 2-second handler delay leads either to
 * getData, when a school id is saved, or to doNext. getData either starts the banner and countdown
 * timer or falls back to next. The skip button, the timer's finish and next all lead to doNext,
 * and the isNext flag lets its body run only once. doNext picks the student or staff login request
 * from role_type, and each login callback stores the returned session values and opens the
 * matching main, approval or role-selection screen before finishing this activity.
 */
package com.dravero.youxiaobang.ui.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.base.BaseActivity;
import com.dravero.youxiaobang.common.NetCallback;
import com.dravero.youxiaobang.common.ui.dialog.DialogMaker;
import com.dravero.youxiaobang.entity.LoginResultBean;
import com.dravero.youxiaobang.entity.SchoolInfoBean;
import com.dravero.youxiaobang.entity.student.StudentLoginResultBean;
import com.dravero.youxiaobang.service.MainService;
import com.dravero.youxiaobang.ui.headmaster.activities.HeadMasterMainActivity;
import com.dravero.youxiaobang.ui.schoolstaff.activities.SchoolStaffMainActivity;
import com.dravero.youxiaobang.ui.student.StudentMainActivity;
import com.dravero.youxiaobang.ui.student.activities.SelectChildActivity;
import com.dravero.youxiaobang.ui.teacher.activities.TeacherMainActivity;
import com.dravero.youxiaobang.utils.GlideImageLoader;

import custom.base.data.Global;
import custom.base.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 启动页 .Activity
 */
public class StartUpActivity extends BaseActivity {

	private Banner banner;
	private TextView skipTv;
	/**
	 * Parsed school info; it is set only in getData's success callback.
	 */
	private SchoolInfoBean bean;
	/**
	 * Holds the delayed getData and doNext runnables, so the skip button and onDestroy can drop
	 * them all with removeCallbacksAndMessages(null).
	 */
	private Handler handler = new Handler();
	/**
	 * Set by the first doNext call, so the later triggers (timer finish, skip click, a late
	 * network callback calling next) do nothing.
	 */
	private boolean isNext;

	@Override
	public int getLayoutID() {
		return R.layout.activity_start_up;
	}

	@Override
	public void initView(@NonNull Bundle savedInstanceState) {
		banner = (Banner) findViewById(R.id.start_up_banner);
		skipTv = (TextView) findViewById(R.id.skip_tv);

		//隐藏导航栏
		View decorView = getWindow().getDecorView();
		// Only the navigation-bar flag is set, so the system shows the bar again on the first
		// touch.
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		decorView.setSystemUiVisibility(uiOptions);

		// 先请求权限再登陆
		RxPermissions rxPermissions = new RxPermissions(this);
		// 必须申请的权限
		rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							// 获取学校信息
							if (SPUtils.getInstance().getInt("siId") > 0) {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										getData();
									}
								}, 2000);
							} else {
								next();
							}
						} else {
							// On denial the app shows a toast and closes without opening any other
							// screen.
							ToastUtil.releaseShow(getActivity(), "权限获取失败，请赋予权限后再使用APP");
							finish();
						}
					}
				});

		// The service is started right away, whatever the permission result.
		Intent intentService = new Intent(this, MainService.class);
		startService(intentService);
		skipTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the handler first stops a pending getData or next runnable from firing
				// after the skip; doNext's isNext guard covers a request that is already in
				// flight.
				handler.removeCallbacksAndMessages(null);
				doNext();
				timer.cancel();
			}
		});
	}

	/**
	 * call 开始倒计时
	 */
	private void startCount() {
		timer.start();
	}

	/**
	 * timer 广告倒计时
	 */
	private CountDownTimer timer = new CountDownTimer(Global.getInstance().isDebugMode() ? 1000 : 6000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: millisUntilFinished 5400 shows "跳过广告5S".
			skipTv.setText("跳过广告" + millisUntilFinished / 1000 + "S");
		}

		@Override
		public void onFinish() {
			doNext();
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling here stops onFinish from calling doNext, and so starting activities, after
		// this one is destroyed.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * call 获取广告内容
	 */
	private void getData() {
		RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
				.concat("schoolInfo/queryFromId"));
		params.addBodyParameter("token", SPUtils.getInstance().getString("token"));
		// The school id and a token from the last login identify the school whose advert is
		// requested.
		params.addParameter("id", SPUtils.getInstance().getInt("siId"));
		x.http().post(params, new NetCallback() {
			@Override
			public void success(String data) {
				if (!StringUtils.isEmpty(data)) {
					// The non-empty response is parsed directly as the school info JSON.
					bean = new Gson().fromJson(data, SchoolInfoBean.class);
					ArrayList<String> ad = new ArrayList<>();
					if (!StringUtils.isEmpty(bean.getAdvertsImg())) {
						// advertsImg is a relative path, so it is joined to the same server base
						// used for the API calls.
						ad.add("http://203.0.113.10:8080/mobileServer/".concat(bean.getAdvertsImg()));
						banner.setImages(ad).setImageLoader(new GlideImageLoader()).start();
						// No next() call here: the countdown's onFinish, or the skip button, moves
						// on after the advert.
						startCount();
					} else {
						next();
					}
				} else {
					next();
				}
			}

			@Override
			public void fail(String data) {
				// Every failure path falls back to next(), so the splash screen still moves on
				// after 2 seconds.
				next();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				next();
			}
		});
	}

	/**
	 * call 休息2秒开始下一步
	 */
	private void next() {
		// Gives the splash a fixed 2-second pause before doNext when there is no advert to wait
		// for.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				doNext();
			}
		}, 2000);
	}

	/**
	 * call 开始下一步，如果前面有筛选记录，则直接进行登陆
	 */
	private void doNext() {
		if (isNext) {
			return;
		}
		isNext = true;

		try {
			// A cached value equal to the string "null", or role_type -1, means there are no
			// usable credentials. If either cached string is missing, equals throws and the catch
			// below sends the user to role selection too.
			if (CacheUtils.getInstance().getString("phone").equals("null") || CacheUtils
					.getInstance().getString("password").equals("null") || SPUtils.getInstance().getInt("role_type") == -1) {
				startActivity(new Intent(this, SelectRoleActivity.class));
				finish();
			} else {
				// Role 1 uses the student/parent login endpoint; every other role uses the staff
				// endpoint.
				switch (SPUtils.getInstance().getInt("role_type")) {
					case 1:
						actionStudentLogin();
						break;
					default:
						actionLogin();
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			startActivity(new Intent(this, SelectRoleActivity.class));
			finish();
		}
	}


	/**
	 * call 发起登陆请求
	 */
	private void actionStudentLogin() {
		// Logs in with the cached credentials. The response's "data" field holds either an error
		// code string or the login JSON.
		RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
				.concat("studentParentInfo/studentParentLoging"));
		params.addBodyParameter("userId", CacheUtils.getInstance().getString("phone"));
		params.addBodyParameter("pw", CacheUtils.getInstance().getString("password"));
		// Sends the JPush registration id with the login.
		params.addBodyParameter("regId", JPushInterface.getRegistrationID(this));
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("请求结果", "onSuccess");
				try {
					JSONObject jo = new JSONObject(result);
					// Both "-1" and "-2" are handled the same way: the user goes back to role
					// selection to log in by hand.
					if (jo.getString("data").equals("-2")) {
						startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
						finish();
						return;
					}
					if (jo.getString("data").equals("-1")) {
						startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
						finish();
						return;
					}

					// The data string is parsed again, this time as the login result object.
					StudentLoginResultBean loginResultBean = new Gson().fromJson(jo.getString("data"), StudentLoginResultBean.class);
					SPUtils.getInstance().put("token", loginResultBean.getToken());
					SPUtils.getInstance().put("sPid", loginResultBean.getSpId());
					// The default child is stored only when the response includes student info.
					if (loginResultBean.getStudentInfo() != null) {
						SPUtils.getInstance().put("default_child_id", loginResultBean.getStudentInfo().getSiId());
						CacheUtils.getInstance().put("defaultChild", loginResultBean.getStudentInfo());
					}

					// 判断是否进入选择孩子页面
					if (loginResultBean.getStudentInfo() == null || StringUtils.isEmpty(loginResultBean.getStudentInfo().getCheckTime())) {
						// Child selection is shown both when student info is missing and when its
						// checkTime is empty.
						ActivityUtils.startActivity(SelectChildActivity.class);
					} else {
						Intent intent = new Intent(mActivity, StudentMainActivity.class);
						startActivity(intent);
					}
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
					finish();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
				finish();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Staff login for role_type 2, 3 and 4, using the same cached credentials as the student
	 * login.
	 */
	private void actionLogin() {
		RequestParams params = new RequestParams("http://203.0.113.10:8080/mobileServer/"
				.concat("teacherInfo/teacherLoging"));
		params.addBodyParameter("userId", CacheUtils.getInstance().getString("phone"));
		params.addBodyParameter("pw", CacheUtils.getInstance().getString("password"));
		params.addBodyParameter("regId", JPushInterface.getRegistrationID(this));
		// Maps role_type to the server's teacherIdentity: 2→2, 3→0, 4→1. Any other role sends no
		// teacherIdentity.
		switch (SPUtils.getInstance().getInt("role_type")) {
			case 2:
				params.addParameter("teacherIdentity", 2);
				break;
			case 3:
				params.addParameter("teacherIdentity", 0);
				break;
			case 4:
				params.addParameter("teacherIdentity", 1);
				break;
		}
		Log.i("Login_---", "actionLogin: " + params.getParams("teacherIdentity"));
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.i("请求结果", "onSuccess");
				try {
					JSONObject jo = new JSONObject(result);
					// Each of the codes "-1" to "-4" sends the user back to role selection.
					if (jo.getString("data").equals("-2")) {
						startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
						finish();
						return;
					}
					if (jo.getString("data").equals("-3")) {
						startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
						finish();
						return;
					}
					if (jo.getString("data").equals("-4")) {
						startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
						finish();
						return;
					}
					if (jo.getString("data").equals("-1")) {
						startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
						finish();
						return;
					}

					LoginResultBean loginResultBean = new Gson().fromJson(jo.getString("data"), LoginResultBean.class);
					SPUtils.getInstance().put("token", loginResultBean.getToken());
					// Saving siId here is what makes the next launch fetch the school advert in
					// initView.
					SPUtils.getInstance().put("siId", loginResultBean.getSiId());
					SPUtils.getInstance().put("teId", loginResultBean.getTeId());
					SPUtils.getInstance().put("name", loginResultBean.getName());
					// The position list is cached as JSON only when it is non-empty.
					if (loginResultBean.getPositionList() != null && loginResultBean.getPositionList().size() != 0) {
						CacheUtils.getInstance().put("teachers_subject", new Gson().toJson(loginResultBean.getPositionList()));
					}
					if (loginResultBean.getSchoolLeadership() != null && loginResultBean.getSchoolLeadership().size() > 0) {
						// The schoolLeadership array is cached as its raw JSON text, read again
						// from the response. Otherwise the string "null" is stored as the marker
						// for none.
						CacheUtils.getInstance().put("leadership_data", new JSONObject(jo.getString("data")).getString("schoolLeadership"));
					} else {
						CacheUtils.getInstance().put("leadership_data", "null");
					}

					// 已审核进入主页，否则进入等待审核页面
					if (loginResultBean.getIsMember() == 1 && !StringUtils.isEmpty(loginResultBean.getCheckTime())) {
						// The approved branch opens the main screen matching role 2, 3 or 4.
						if (SPUtils.getInstance().getInt("role_type") == 2) {
							Intent intent = new Intent(mActivity, HeadMasterMainActivity.class);
							startActivity(intent);
							finish();
						} else if (SPUtils.getInstance().getInt("role_type") == 3) {
							Intent intent = new Intent(mActivity, TeacherMainActivity.class);
							startActivity(intent);
							finish();
						} else if (SPUtils.getInstance().getInt("role_type") == 4) {
							Intent intent = new Intent(mActivity, SchoolStaffMainActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						// The unapproved branch opens an approval-wait screen for roles 2 and 3.
						// Role 4 goes to the same staff main screen as when approved.
						if (SPUtils.getInstance().getInt("role_type") == 2) {
							Intent intent = new Intent(mActivity, AwaitApprovalActivity.class);
							startActivity(intent);
							finish();
						} else if (SPUtils.getInstance().getInt("role_type") == 3) {
							Intent intent = new Intent(mActivity, TeacherWaitApprovalActivity.class);
							startActivity(intent);
							finish();
							// This flag is written after finish(); it only updates the cache and
							// does not depend on the activity still being alive.
							CacheUtils.getInstance().put("selectSchoolType", "teacher_switch");
						} else if (SPUtils.getInstance().getInt("role_type") == 4) {
							Intent intent = new Intent(mActivity, SchoolStaffMainActivity.class);
							startActivity(intent);
							finish();
							CacheUtils.getInstance().put("selectSchoolType", "staff_switch");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
					finish();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The user goes to role selection first, and the error message is then shown as a
				// long toast using the application context.
				startActivity(new Intent(StartUpActivity.this, SelectRoleActivity.class));
				finish();
				Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
				if (ex instanceof HttpException) { // 网络错误
					HttpException httpEx = (HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel, and closes any progress dialog that
				// DialogMaker is showing.
				DialogMaker.dismissProgressDialog();
			}
		});
	}
}
