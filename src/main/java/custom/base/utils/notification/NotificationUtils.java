/*
 * Singleton that posts, updates and cancels status-bar notifications through NotificationManager
 * and NotificationCompat. From API 26, each importance value gets its own channel, created on
 * first use and labelled with the app name, so notifications of equal importance share a channel.
 * Posting again with the same id replaces the earlier notification, which is how progress updates
 * are shown.
 */
package custom.base.utils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.app.NotificationCompat;

import custom.base.utils.AppUtils;

/**
 * 系统通知栏消息
 */
public class NotificationUtils {

    private static NotificationUtils instance = null;

    private final Context context;
    private final NotificationManager manager;

    private NotificationUtils(Context context) {
        // Stores the application context, so the singleton holds no Activity; only the first
        // caller's context is ever used.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationUtils getInstance(Context context) {
        synchronized (NotificationUtils.class) {
            if (instance == null) {
                instance = new NotificationUtils(context);
            }
            return instance;
        }
    }

    /**
     * 移除 id 的通知
     */
    public void clearNotify(int id) {
        // Cancelling an id that is not showing does nothing.
        manager.cancel(id);
    }

    /**
     * 显示（或以同一 id 更新）一条通知
     *
     * @param largeIcon    大图标，null 时不设
     * @param id           通知 id
     * @param defaults     提醒方式（Notification.DEFAULT_*），0 为不响铃不震动
     * @param requestCode  点击 PendingIntent 的请求码
     * @param autoCancel   点击后是否消失
     * @param ongoing      是否常驻（不能滑掉）
     * @param importance   重要程度（NotificationManager.IMPORTANCE_*），8.0 起按它分渠道
     * @param clickIntent  点击时启动的 Activity，null 时点击无动作
     * @param sound        提示音，null 时不设
     * @param showProgress 是否显示进度条
     * @param progress     进度 0-100
     */
    public void showDefaultNotification(Bitmap largeIcon, int id, String title, String content, String ticker,
                                        int defaults, int requestCode, boolean autoCancel, boolean ongoing,
                                        int importance, @DrawableRes int smallIcon, Intent clickIntent, Uri sound,
                                        boolean showProgress, int progress) {
        // One channel per importance value: every call with the same importance reuses the same
        // channel id.
        String channelId = "channel_" + importance;
        // The app cannot change a channel's importance once it exists, so keying the id by
        // importance keeps each setting distinct; the null check creates each channel only once.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, AppUtils.getAppName(context), importance);
            manager.createNotificationChannel(channel);
        }
        // From API 26 the channel's sound and vibration settings govern alerts, so defaults and
        // sound here take effect only on older versions.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setDefaults(defaults)
                .setAutoCancel(autoCancel)
                .setOngoing(ongoing)
                // 同一 id 反复更新（如下载进度）时只提醒一次
                .setOnlyAlertOnce(true);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        if (sound != null) {
            builder.setSound(sound);
        }
        if (showProgress) {
            // Max is fixed at 100, so progress is a percentage; for example, 45 draws the bar 45%
            // full, and false makes the bar determinate.
            builder.setProgress(100, progress, false);
        }
        if (clickIntent != null) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // reusing a requestCode also updates the click target of earlier notifications.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 23) {
                // API 31 and later require an explicit mutability flag, and FLAG_IMMUTABLE exists
                // from API 23.
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, requestCode, clickIntent, flags));
        }
        // Posting with an id that is already showing replaces that notification in place.
        manager.notify(id, builder.build());
    }
}
