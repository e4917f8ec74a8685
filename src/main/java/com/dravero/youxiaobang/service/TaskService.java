/*
 * Keeps MainService running through JobScheduler. On creation it starts MainService and schedules
 * a persisted periodic job with id 100 that targets this same class. On API levels above 25 it
 * also puts itself in the foreground using MainService's notification. Each job run, and each stop
 * of a run, calls startMainService. That method scans the running services for MainService's class
 * name and starts the service again only when it is absent.
 */
package com.dravero.youxiaobang.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import custom.base.log.MLog;

import java.util.List;

/**
 * 注释:<br/>
 * 用于android5.0 以上 调用，定期检查并拉起主服务
 */
@TargetApi(21)
public class TaskService extends JobService {
    private final String TAG = "TaskService";
    private final static int JOB_INTERVAL = 10;

    @Override
    public void onCreate() {
        super.onCreate();

        // Above 25 means API 26 or later, where a service started from the background must go
        // through startForegroundService.
        if (Build.VERSION.SDK_INT > 25) {
            startForegroundService(new Intent(this, MainService.class));
            startJobScheduler();
            startForeground(1, MainService.foregroundNotification(this));
        } else {
            startService(new Intent(this, MainService.class));
            startJobScheduler();
        }
    }

    public void startJobScheduler() {
        try {
            // Scheduling again with the fixed id 100 replaces the pending job instead of adding
            // another, so repeated onCreate calls still leave one job.
            JobInfo.Builder builder = new JobInfo.Builder(100,
                    new ComponentName(getPackageName(), TaskService.class.getName()));
            // 周期
            builder.setPeriodic(JOB_INTERVAL);
            // 设备重启后，是否重新执行任务
            builder.setPersisted(true);
            //任意网络下都触发任务
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        } catch (Exception ex) {
            // Failures while building or scheduling are printed and not rethrown, for example
            // setPersisted without the boot-completed permission, so onCreate still finishes.
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        MLog.e(TAG, "on onStartJob service cycle");
        startMainService();
        // False tells the scheduler the work is already done, so no jobFinished call is needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        MLog.e(TAG, "on onStopJob service cycle");
        startMainService();
        // False asks the scheduler not to retry this stopped run.
        return false;
    }

    /**
     * 功能描述: 启动主服务
     */
    private void startMainService() {
        // The string must equal MainService's fully qualified class name exactly, otherwise the
        // check is false and a start is requested on every run.
        boolean serviceExisted = isServiceExisted(getApplicationContext(), "com.dravero.youxiaobang.service.MainService");
        MLog.stressD("ChofnCRMService alive-> " + serviceExisted);
        if (!serviceExisted) {
            MLog.stressD("重新启动对讲服务");
            if (Build.VERSION.SDK_INT > 25) {
                Intent intent = new Intent(getApplicationContext(), MainService.class);
                startForegroundService(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), MainService.class);
                startService(intent);
            }
        }
    }

    public static boolean isServiceExisted(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager.getRunningServices(Integer.MAX_VALUE);

        // An empty list means nothing matches, so MainService counts as absent.
        if (runningServiceInfos.size() <= 0) {
            return false;
        }

        for (int i = 0; i < runningServiceInfos.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = runningServiceInfos.get(i);
            ComponentName serviceName = serviceInfo.service;
            if (serviceName.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
