/*
 * Returns the screen height in pixels, from the default display when a WindowManager exists and
 * otherwise from the resources' display metrics.
 */
package custom.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            // getMetrics reports the usable area, which can exclude system bars.
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
