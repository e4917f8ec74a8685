/*
 * Routes two JPush broadcast actions to the shared PushAnalysis instance, and ignores every other
 * action as well as any intent without extras.
 */
package com.dravero.youxiaobang.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravero.youxiaobang.jpush.analysis.PushAnalysis;

import cn.jpush.android.api.JPushInterface;
import custom.base.log.MLog;

/**
 * 极光推送自定义接收器：自定义消息与通知交给 PushAnalysis 解析
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // An intent without extras has nothing to parse, and returning early keeps the getString
        // calls below from running on a null bundle.
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // An exception from message parsing is logged with its message, and the broadcast then
            // ends normally.
            try {
                PushAnalysis.getInstance().analysisMsg(bundle.getString(JPushInterface.EXTRA_MESSAGE), bundle.getString(JPushInterface.EXTRA_EXTRA), context);
            } catch (Exception e) {
                MLog.e("推送消息解析失败->" + e.getMessage());
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            PushAnalysis.getInstance().analysisNotification(bundle.getString(JPushInterface.EXTRA_ALERT), bundle.getString(JPushInterface.EXTRA_EXTRA));
        }
    }
}
