/*
 * Shows short Toasts through the application context; debugShow only shows them when the Global
 * debug flag is on.
 */
package custom.base.utils;

import android.content.Context;
import android.widget.Toast;

import custom.base.data.Global;

/**
 * 吐司工具类
 */
public class ToastUtil {

    /**
     * 任何模式下都显示
     */
    public static void releaseShow(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context means the Toast holds no reference to the caller's Activity.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 只在 DEBUG 模式下显示
     */
    public static void debugShow(Context context, String msg) {
        if (Global.getInstance().isDebugMode()) {
            releaseShow(context, msg);
        }
    }
}
