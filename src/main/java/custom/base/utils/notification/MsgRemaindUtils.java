/*
 * Stores and reads a single on/off setting for notification reminders as a boolean preference
 * under one key, through a lazily created shared instance.
 */
package custom.base.utils.notification;

import android.content.Context;

import custom.base.utils.PreferencesManager;

public class MsgRemaindUtils {

    private static MsgRemaindUtils instance = null;

    public MsgRemaindUtils() {
    }

    /**
     * Creates the instance under the class lock, so concurrent first calls get the same object.
     */
    public static MsgRemaindUtils getInstance() {
        synchronized (MsgRemaindUtils.class) {
            if (instance == null) {
                instance = new MsgRemaindUtils();
            }
        }
        return instance;
    }

    /**
     * 设置提醒提示通知
     *
     * @param context 上下文对
     * @param isOpen  是否打开
     */
    public void setNotificationRemaindAble(Context context, boolean isOpen) {
        PreferencesManager.getInstance(context).putBoolean("PRE_NOTIFICATION_ABLE", isOpen);
    }

    /**
     * 获取用户信息提醒提示配置
     *
     * @param context 上下文对
     */
    public boolean isNotificationRemaindAble(Context context) {
        // Defaults to true, so reminders count as enabled until a value has been stored.
        return PreferencesManager.getInstance(context).getBoolean("PRE_NOTIFICATION_ABLE", true);

    }

}
