/*
 * Sets up each screen in a fixed order inside onCreate and undoes that setup in onDestroy. The
 * activity is passed to AppManager.addActivity and gets its AppApi from IRequest before any hook
 * runs, so appApi is ready in every hook, including befordCreateView. EventBus registration
 * happens only if the concrete class, or a superclass below BaseActivity, declares a @Subscribe
 * method. The eventBusRegistered flag lets onDestroy unregister exactly when registration
 * happened. Every hook does nothing by default.
 */
package com.dravero.youxiaobang.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import custom.frame.http.AppApi;
import custom.frame.http.retrofit.IRequest;
import custom.frame.ui.activity.AppManager;

/**
 * Screen of the app: befordCreateView, the layout bound with ButterKnife, initObject, initView,
 * initData, initListener, each with a non-null Bundle. A screen with @Subscribe methods receives
 * EventBus events while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity implements ActivityInterface, View.OnClickListener {
    protected Activity mActivity;
    protected AppApi appApi;
    private boolean eventBusRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null savedInstanceState is replaced by a fresh empty Bundle, which is what lets every
        // hook declare its Bundle @NonNull; on a first launch each hook gets that empty bundle.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : new Bundle();
        mActivity = this;
        AppManager.getInstance().addActivity(this);
        appApi = IRequest.getInstance(this).getAppApi();
        befordCreateView(bundle);
        setContentView(getLayoutID());
        ButterKnife.bind(this);
        if (hasSubscribeMethod()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
        initObject(bundle);
        initView(bundle);
        initData(bundle);
        initListener();
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private boolean hasSubscribeMethod() {
        // The walk starts at the runtime class and stops before BaseActivity, because
        // getDeclaredMethods only sees the methods of one class; a handler declared on a class
        // between the two is still found.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void befordCreateView(@NonNull Bundle bundle) {
    }

    @Override
    public void initObject(@NonNull Bundle bundle) {
    }

    @Override
    public void initView(@NonNull Bundle bundle) {
    }

    @Override
    public void initData(@NonNull Bundle bundle) {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClick(View v) {
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }
}
