/*
 * Lazily created, stateless singleton for broadcasts that stay inside the app. Senders stamp the
 * action and the app's own package on the Intent before Context.sendBroadcast, and receivers
 * register for a single action through the same Context.
 */
package custom.base.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 应用内广播：用 Context 的全局广播，只发给本应用的包，接收者由调用方用 Context.unregisterReceiver 注销
 */
public class BroadcastUtil {

    private static BroadcastUtil instance = null;

    public static BroadcastUtil getInstance() {
        // Locking on the class means that even if several threads make the first call at once,
        // only one instance is created.
        synchronized (BroadcastUtil.class) {
            if (instance == null) {
                instance = new BroadcastUtil();
            }
            return instance;
        }
    }

    /**
     * 注册接收 action 的广播
     */
    public void registerReceiver(Context context, String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(action);
        // RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from delivering to this
        // receiver; earlier versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            // 只收本应用发出的广播（setPackage）
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 以 action 发送带数据的广播
     */
    public void sendBoradcast(Context context, Intent intent, String action) {
        // The caller's Intent is changed in place: its action is overwritten, and setPackage
        // limits delivery to receivers in this app.
        intent.setAction(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 发送只有 action 的广播
     */
    public void sendEmptyBoradcast(Context context, String action) {
        // A fresh Intent carries no extras, so receivers get only the action.
        sendBoradcast(context, new Intent(), action);
    }
}
