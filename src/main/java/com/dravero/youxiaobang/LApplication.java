/*
 * Sets up app-wide services once per process. onCreate saves the application context in a static
 * field for getContext, sets release launch and control modes on two Global singletons, then
 * starts networking, push, preferences, image loading, logging, the social and analytics SDKs,
 * crash handling and the xUtils HTTP layer. The crash path works like this: the installed handler
 * turns the thread and the throwable chain into text through getThrowable, logs it, and posts a
 * task to the main looper that opens HintCrashActivity with that text. attachBaseContext installs
 * MultiDex, and it runs before onCreate.
 */
package com.dravero.youxiaobang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.Utils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.dravero.youxiaobang.base.Global;
import com.dravero.youxiaobang.base.Mode;
import com.dravero.youxiaobang.net.XUtilsHttpManager;
import com.dravero.youxiaobang.ui.main.HintCrashActivity;

import custom.base.log.MLog;
import custom.base.utils.ImageLoadUtil;
import custom.base.utils.PreferencesManager;
import custom.frame.crash.Cockroach;
import custom.frame.http.retrofit.IRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LApplication extends MultiDexApplication{
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Returns null until onCreate has assigned the application context.
     */
    public static Context getContext() {
        return context;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        context=getApplicationContext();
        // Both Global singletons get their modes first, because the push setup and initSocialKey
        // below read isDebugMode from them.
        Global.getInstance().setLaunchMode(Mode.Launch.RELEASE);
        Global.getInstance().setControlMode(Mode.Control.RELEASE);
        // This is a second Global class, in custom.base.data, and it is separate from the app's
        // own Global above, so both are set.
        custom.base.data.Global.getInstance().setLaunchMode(custom.base.data.Mode.Launch.RELEASE);
        custom.base.data.Global.getInstance().setControlMode(custom.base.data.Mode.Control.RELEASE);
        // 网络框架
        IRequest.getInstance(getApplicationContext());
        // 极光推送
        JPushInterface.setDebugMode(Global.getInstance().isDebugMode());
        JPushInterface.init(this);
        // 偏好设置
        PreferencesManager.getInstance(this);
        // 图片加载
        ImageLoadUtil.getInstance().initImageLoader(getApplicationContext());
        // 日志
        Logger.addLogAdapter(new AndroidLogAdapter());
        // 登录
        initSocialKey();
        // crash
        initCrash();
        MLog.testE("极光推送ID----->"+JPushInterface.getRegistrationID(this));
        //初始化工具类
        Utils.init(this);
                // Initializes xUtils with this application; the manager installed next replaces
                // its HTTP manager, so every get, post and request call is logged first.
                x.Ext.init(LApplication.this);
        //http请求框架回调
        x.Ext.setHttpManager(new XUtilsHttpManager() {
            @Override
            public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
                // Logs the parameters' text and then delegates unchanged, so request behaviour
                // stays that of the base manager.
                MLog.d("http request=>  ", entity.toString());
                return super.get(entity, callback);
            }

            @Override
            public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
                MLog.d("http request=>  ", entity.toString());
                return super.post(entity, callback);
            }

            @Override
            public <T> Callback.Cancelable request(HttpMethod method, RequestParams entity, Callback.CommonCallback<T> callback) {
                MLog.d("http request=>  ", entity.toString());
                return super.request(method, entity, callback);
            }
        });
    }
    /**
     * The social library's debug and log flags follow the custom.base.data Global debug mode set
     * in onCreate.
     */
    private void initSocialKey() {
        UMShareAPI.get(this);
        Config.DEBUG = custom.base.data.Global.getInstance().isDebugMode();
        Log.LOG = custom.base.data.Global.getInstance().isDebugMode();
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }
    /**
     * Registers a Cockroach handler; anything thrown while building or showing the report is
     * caught and only logged, so the handler itself never throws.
     */
    private void initCrash(){
        Cockroach.install(new Cockroach.ExceptionHandler() {

            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                try {
                    // Resets the shared depth counter so each crash report's cause chain starts
                    // counting from zero in getThrowable.
                    throwableCount = 0;
                    final String res = thread + "\n" + getThrowable(throwable).toString();
                    MLog.e(res);
                    throwable.printStackTrace();
                    //启动一个界面显示异常信息
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getApplicationContext(), HintCrashActivity.class);
                            // Starting an activity from the application context rather than an
                            // Activity requires FLAG_ACTIVITY_NEW_TASK on Android.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("content", res);
                            getApplicationContext().startActivity(intent);
                        }
                    });
                } catch (Throwable thr) {
                    MLog.e("捕获crash时的异常 -> " + thr.toString());
                }
            }
        });
    }
    /**
     * Counts the levels of the cause chain walked by getThrowable; it is shared across calls and
     * reset by the crash handler.
     */
    int throwableCount = 0;
    /**
     * Builds the throwable's text, then one "\nat " line per stack frame, then "\nCaused by: " and
     * a recursive call on the cause. Each level increments throwableCount, and at 100 only the
     * throwable's text plus a notice is appended, which ends the recursion. Example: an exception
     * with one cause takes the counter from 0 to 2 and yields the outer text and frames followed
     * by the inner text and frames.
     */
    private StringBuilder getThrowable(Throwable throwable) {
        StringBuilder builder = new StringBuilder(throwable.toString());
        if (throwableCount >= 100) {
            builder = builder.append("异常错误哦过长到达100行时自动停止");
        } else {
            throwableCount++;
            StackTraceElement[] stackTraceArray = throwable.getStackTrace();
            if (stackTraceArray != null) {
                for (int i = 0; i < stackTraceArray.length; i++) {
                    builder.append("\nat " + stackTraceArray[i].toString());
                }
            }
            Throwable cause = throwable.getCause();
            if (cause != null) builder.append("\nCaused by: ").append(getThrowable(cause));
        }
        return builder;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context exists; secondary dex classes can then load in
        // onCreate.
        MultiDex.install(this);
    }
}
