/*
 * Keeps the app's helper services running and handles hot-fix patch events. initData creates the
 * AIDL binder and the service connection and goes foreground on API 26 and above. It also installs
 * a Sophix patch-load listener that feeds hotFixHandler and registers receivers for the
 * app-to-background and hot-fix broadcasts. Each onStartCommand starts KeepLiveService and
 * TaskService if they are not running and starts a 30-second cycle that re-checks KeepLiveService.
 * It also binds to KeepLiveService so that a disconnect restarts it. hotFixHandler records the
 * patch load result in HotFixStatusUtils, and onBackgroundReceiver reads that state to decide
 * whether to kill the process.
 */
package com.dravero.youxiaobang.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.dravero.youxiaobang.MyProcessAIDL;
import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.utils.hotifx.HotFix;
import com.dravero.youxiaobang.utils.hotifx.HotFixStatusUtils;

import custom.base.log.MLog;
import custom.base.utils.BroadcastUtil;
import custom.base.utils.CycleUtile;
import custom.base.utils.ToastUtil;
import custom.frame.service.BaseService;

import java.util.List;

/**
 *
 * 主服务
 * 有唤醒各个保活服务的作用
 */

public class MainService extends BaseService implements CycleUtile.onCycleListener {

    /**
     * Foreground notification id used only by GrayInnerService.
     */
    private static final int GRAY_SERVICE_ID = -1001;
    /**
     * Also serves as the notification channel id and as the name returned over AIDL by
     * getServiceName.
     */
    public static final String TAG = "ChofnCRMService";
    /**
     * 循环检查守护服务的时间间隔，单位毫秒
     */
    int CYCLE_TIME = 30 * 1000;

    /**
     * 自定义binder用于传输数据
     */
    private localBinder mBinder;

    /**
     * 自定义服务连接对象
     */
    private MyServiceConnection mMyServiceConnection;

    /**
     * 循环方法工具
     */
    private CycleUtile cycleUtile = null;

    @Override
    public void initObject() {
        super.initObject();
    }

    @Override
    public void initData() {
        super.initData();
        Log.e(TAG, "ChofnCRMService onCreate() executed");
        // Each initData call replaces the binder, while the connection is created only once so
        // that later rebinds reuse the same object.
        mBinder = new localBinder();
        if (mMyServiceConnection == null){
            mMyServiceConnection = new MyServiceConnection();
        }

        // N_MR1 is API 25, so this runs on API 26 and above, with notification id 1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            startForeground(1, foregroundNotification(this));
        }
        // The listener only packs code into what and info into obj, so the status is handled by
        // hotFixHandler.
        SophixManager.getInstance().setPatchLoadStatusStub(new PatchLoadStatusListener() {
            @Override
            public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {

                Message message = Message.obtain();
                message.what = code;
                message.obj = info;
                hotFixHandler.sendMessage(message);
            }
        });
        // Both receivers are registered by action string, so senders such as PushAnalysis must use
        // these exact strings.
        BroadcastUtil.getInstance().registerReceiver(this, "com.dravero.youxiaobangAPP_ON_BACKGROUND", onBackgroundReceiver);
        BroadcastUtil.getInstance().registerReceiver(this, "com.dravero.youxiaobangAPP_HOT_FIX", onHotFixReceiver);
    }

    /**
     * Created in a field initializer with no Looper argument, so it is bound to the thread that
     * constructs the service, which for a service is the main thread.
     */
    Handler hotFixHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int code = msg.what;
            // obj holds the info string passed to onLoad.
            String info = msg.obj.toString();

            // 1：补丁加载成功；12：补丁生效需冷启动
            if (code == 1) {
                ToastUtil.debugShow(MainService.this, "加载成功,热修复");
                MLog.e("加载成功,热修复");
                // The status stored here is what onBackgroundReceiver later checks through
                // needReboot().
                HotFixStatusUtils.getInstance().setFixStatus(HotFixStatusUtils.FIX_STATUS.HOT_FIX);
            } else if (code == 12) {
                ToastUtil.debugShow(MainService.this, "加载成功,冷修复");
                MLog.e("加载成功,冷修复");
                HotFixStatusUtils.getInstance().setFixStatus(HotFixStatusUtils.FIX_STATUS.COLD_FIX);
            } else {
                ToastUtil.debugShow(MainService.this, "加载状态->\n" + code + "  " + info);
                MLog.e("加载状态 ->\n" + code + "   " + info);
                HotFixStatusUtils.getInstance().setFixStatus(HotFixStatusUtils.FIX_STATUS.OTHER);
            }

        }
    };

    BroadcastReceiver onBackgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MLog.e("APP切换到后台，开始处理后台事件===========================================");
            if (HotFixStatusUtils.getInstance().needReboot()) {
                MLog.e("安装修复补丁，已完全关闭APP，下次重启时生效");
                // Kills the process once the app goes to the background, so that the patch loaded
                // earlier takes effect on the next start.
                SophixManager.getInstance().killProcessSafely();
            }
        }
    };
    BroadcastReceiver onHotFixReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HotFix hotFix = (HotFix) intent.getSerializableExtra("data");
            MLog.e("开始热修复请求");
            if (hotFix != null) {
                MLog.testE("hotfix->" + hotFix.toString());
                // Only type 0 actually queries and loads a new patch; types 1 to 3 only show a
                // debug toast, and unknown types do nothing.
                switch (hotFix.getHotFixType()) {
                    case 1:
                        ToastUtil.debugShow(MainService.this, "收到推送热修复->  1 检查更新，用户把应用切换到后台后安全关闭");
                        break;
                    case 2:
                        ToastUtil.debugShow(MainService.this, "收到推送热修复->  2 立即检车更新并提示冷重启（非强制）");
                        break;
                    case 3:
                        ToastUtil.debugShow(MainService.this, "收到推送热修复->  3 立即检车更新并冷重启（强制）");
                        break;

                    case 0:
                        ToastUtil.debugShow(MainService.this, "收到推送热修复-> 0  检查更新，用户手动冷重启后生效");
                        SophixManager.getInstance().queryAndLoadNewPatch();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void initListener() {
        super.initListener();
    }


    /**
     * 服务开始时，重试绑定服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 返回START_STICKY，服务被杀后会被重启并再次调用onStartCommand()，所以在此将Service绑定到守护服务

        Log.e(TAG, "ChofnCRMService onStartCommand() executed");
        //开启守护服务
          startKeepLiveService();
        //开启任务服务
        startTaskService();
        //开启循环
        if (cycleUtile == null){
            // Created lazily, because onStartCommand runs again each time the service is started.
            cycleUtile = new CycleUtile();
            MLog.stressD(TAG + " 重新实例化循环");
        }
        // The isCycle guard stops repeated start commands from stacking extra cycles; CYCLE_TIME
        // is 30 * 1000, so the check runs every 30000 ms.
        if (!cycleUtile.isCycle()) {
            cycleUtile.startCycle(CYCLE_TIME, this);
            MLog.stressD(TAG + " 重新开启循环 ");
        }

        //绑定守护服务
        bindService(new Intent(this, KeepLiveService.class), mMyServiceConnection, Context.BIND_IMPORTANT);
          return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The bound peer gets a localBinder, through which it can call getServiceName and receive
        // TAG.
        return mBinder;
    }

    /**
     * 循环检查守护服务是否存活，不存在则重新启动
     */
    @Override
    public void onCycle() {
        // Runs the same check as startKeepLiveService, matching on the fully qualified class name.
        boolean b = isServiceExisted(getApplicationContext(), "com.dravero.youxiaobang.service.KeepLiveService");
        MLog.stressD("KeepLiveService alive-> " + b);
        if (!b) {
            MLog.stressD("重新启动守护服务");
            // From API 26 a service started from the background must use startForegroundService,
            // so 25 is the cut-off.
            if (Build.VERSION.SDK_INT > 25) {
                Intent intent = new Intent(getApplicationContext(), KeepLiveService.class);
                startForegroundService(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), KeepLiveService.class);
                startService(intent);

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "ChofnCRMService  onDestroy() executed");

        //销毁时重新启动自身
        Intent localIntent = new Intent();

        // Starting itself again from onDestroy brings the service back after it is stopped, using
        // the same API 26 split as the other starts.
        if (Build.VERSION.SDK_INT > 25) {
            localIntent.setClass(this.getApplicationContext(), MainService.class);
            this.startForegroundService(localIntent);

        } else {
            localIntent.setClass(this.getApplicationContext(), MainService.class);
            this.startService(localIntent);

        }

        // Only onBackgroundReceiver is unregistered here.
        if (onBackgroundReceiver != null){
            unregisterReceiver(onBackgroundReceiver);
        }


    }

    /**
     * 开启守护服务
     */
    private void startKeepLiveService() {
        //判断KeepLiveService是否存活
        boolean b = isServiceExisted(getApplicationContext(), "com.dravero.youxiaobang.service.KeepLiveService");
        // The liveness check avoids sending a start command to a service that is already running.
        MLog.stressD("KeepLiveService alive-> " + b);

        if (!b) {
            MLog.stressD("重新启动守护服务");
            if (Build.VERSION.SDK_INT > 25) {
                Intent intent = new Intent(getApplicationContext(), KeepLiveService.class);
                startForegroundService(intent);

            } else {
                Intent intent = new Intent(getApplicationContext(), KeepLiveService.class);
                startService(intent);
            }
        }
    }

    /**
     * 开启任务服务
     */
    private void startTaskService() {
        //判断TaskService是否存活
        boolean b = isServiceExisted(getApplicationContext(), "com.dravero.youxiaobang.service.TaskService");
        MLog.stressD("TaskService alive-> " + b);

        if (!b) {
            MLog.stressD("重新启动任务服务");
            // Below API 21 the outer check fails, so TaskService is never started from here.
            if (Build.VERSION.SDK_INT >= 21) {


                if (Build.VERSION.SDK_INT > 25) {
                    Intent intent = new Intent(getApplicationContext(), TaskService.class);
                    startForegroundService(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), TaskService.class);
                    startService(intent);

                }
            }
        }
    }

    /**
     * 前台服务通知：API 26 起须带渠道，且须有小图标
     */
    static Notification foregroundNotification(Context context) {
        // The channel uses TAG as its id with IMPORTANCE_MIN; creating an existing channel again
        // with the same id does not make a second one.
        if (Build.VERSION.SDK_INT > 25) {
            ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(TAG, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
        }
        return new NotificationCompat.Builder(context, TAG).setSmallIcon(R.mipmap.ic_launcher).build();
    }

    /**
     * 判断服务是否存在
     */
    public static boolean isServiceExisted(Context context, String className) {
        // getRunningServices(Integer.MAX_VALUE) asks for every running service, and from API 26
        // the system returns only this app's own services, which covers the names checked here.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);

        // An empty list returns false at once, so a service counts as running only when its name
        // is found.
        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            ComponentName serviceName = serviceInfo.service;

            // The whole class name must match, for example
            // "com.dravero.youxiaobang.service.TaskService"; a simple name such as "TaskService"
            // would never match.
            if (serviceName.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * AIDL的实现类
     */
    private class localBinder extends MyProcessAIDL.Stub {
        /**
         * Lets a bound peer process confirm which service it reached.
         */
        @Override
        public String getServiceName() throws RemoteException {
            return TAG;
        }
    }

    /**
     * 自定义的ServiceConnection实现类
     */
    private class MyServiceConnection implements ServiceConnection {
        /**
         * asInterface wraps the remote binder, and the getServiceName call goes across processes,
         * which is why RemoteException can arise and is only printed.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                //获取代理对象
                MyProcessAIDL process = MyProcessAIDL.Stub.asInterface(service);
                Log.e(TAG, "连接" + process.getServiceName() + "服务成功");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        //连接断开回调方法，开启服务
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 断开连接，会进此回调 , 在这里重启KeepLiveService
            Log.e(TAG, "远程服务挂掉了,远程服务被杀死");
            // The disconnect callback restarts KeepLiveService, then binds again with the same
            // connection object, so this callback fires again if it dies again.
            if (Build.VERSION.SDK_INT > 25) {
                startForegroundService(new Intent(MainService.this, KeepLiveService.class));
            } else {
                startService(new Intent(MainService.this, KeepLiveService.class));
            }
            bindService(new Intent(MainService.this, KeepLiveService.class), mMyServiceConnection, Context.BIND_IMPORTANT);
        }
    }

    /**
     * 以与前台服务相同的id启动前台通知后立即停止自身
     */
    public static class GrayInnerService extends Service {

        /**
         * Runs as a separate service that only briefly takes the GRAY_SERVICE_ID foreground slot.
         */
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            // Goes foreground with GRAY_SERVICE_ID, then stops itself at
            // once, so it does not stay running after this command.
            startForeground(GRAY_SERVICE_ID, foregroundNotification(this));

            stopSelf(); // 将该Service stop
            // The value comes from Service's default onStartCommand, and stopSelf has already been
            // requested.
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

}
