/*
 * Keeps a bound connection to MainService and restarts MainService when that connection drops.
 * Each onStartCommand binds MainService with BIND_IMPORTANT through the single MyServiceConnection
 * created in onCreate. onBind gives callers a binder whose getServiceName returns TAG, which the
 * other side can log. START_STICKY asks the system to recreate this service after it is killed.
 */
package com.dravero.youxiaobang.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dravero.youxiaobang.MyProcessAIDL;

/**
 * 守护服务（远程服务，运行在独立进程）
 * 与主服务互相绑定，一方被杀时由另一方重新拉起
 */
public class KeepLiveService extends Service {

    public static final String TAG = "KeepLiveService";

    /**
     * 自定义服务连接对象
     */
    private MyServiceConnection mMyServiceConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        mMyServiceConnection = new MyServiceConnection();
        // 由 startForegroundService 启动时须及时转为前台服务
        if (Build.VERSION.SDK_INT > 25) {
            // SDK_INT above 25 means API 26 and later, the versions that have
            // startForegroundService.
            startForeground(1, MainService.foregroundNotification(this));
        }
    }

    /**
     * 服务开始时，绑定主服务
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "KeepLiveService onStartCommand() executed");
        // onCreate always runs before onStartCommand, so mMyServiceConnection is already set when
        // it is used here.
        bindService(new Intent(this, MainService.class), mMyServiceConnection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new localBinder();
    }

    /**
     * AIDL的实现类
     */
    private class localBinder extends MyProcessAIDL.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            return TAG;
        }
    }

    /**
     * 自定义的ServiceConnection实现类
     */
    private class MyServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // asInterface returns a proxy for the remote binder, or the local object when both
                // sides share one process; getServiceName can throw RemoteException if
                // MainService's process dies during the call.
                MyProcessAIDL process = MyProcessAIDL.Stub.asInterface(service);
                Log.e(TAG, "连接" + process.getServiceName() + "服务成功");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        //连接断开回调方法，重启主服务并重新绑定
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e(TAG, "主服务挂掉了,主服务被杀死");
            if (Build.VERSION.SDK_INT > 25) {
                startForegroundService(new Intent(KeepLiveService.this, MainService.class));
            } else {
                startService(new Intent(KeepLiveService.this, MainService.class));
            }
            // Binding again with the same connection object means the next disconnect brings
            // control back to this handler.
            bindService(new Intent(KeepLiveService.this, MainService.class), mMyServiceConnection, Context.BIND_IMPORTANT);
        }
    }
}
