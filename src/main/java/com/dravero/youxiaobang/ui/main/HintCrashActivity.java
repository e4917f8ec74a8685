/*
 * Crash screen that hooks two actions of CrashActivity: restart opens StartUpActivity, and update
 * runs the same local version check that AwaitApprovalActivity runs on startup. initData adds
 * nothing beyond the superclass.
 */
package com.dravero.youxiaobang.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dravero.youxiaobang.utils.version.VersionManager;

import custom.frame.ui.activity.CrashActivity;

/**
 * Description:自定义Crash页面
 */

public class HintCrashActivity
		extends CrashActivity
{


	@Override
	public void initData(@NonNull Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);

	}

	/**
	 * 重启操作
	 */
	@Override
	public void onRestartClick()
	{
		// Uses the base class's startActivity(Class) and does not finish this screen here.
		startActivity(StartUpActivity.class);
	}

	/**
	 * 版本升级
	 */
	@Override
	public void onUpdateClick()
	{
		// 检测新版本
		VersionManager.getInstance(HintCrashActivity.this).loadLocalVersion(
				HintCrashActivity.this, appApi);
	}
}
