/*
 * Transparent activity that finishes during initData and calls overridePendingTransition(0, 0)
 * right after finish, so it closes with no exit animation.
 */
package com.dravero.youxiaobang.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;

import custom.frame.ui.activity.TransparentActivity;

/**
 * 功能描述:跳转处理
 */
public class LogicTranslateActivity extends TransparentActivity {
	int type=0;

	@Override
	public void initObject(@NonNull Bundle savedInstanceState) {
		super.initObject(savedInstanceState);
	}

	@Override
	public void initData(@NonNull Bundle savedInstanceState) {
		super.initData(savedInstanceState);

		int type = this.type;

		finish();
		overridePendingTransition(0,0);
	}
}
