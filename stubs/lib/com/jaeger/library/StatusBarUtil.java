// Stand-in for StatusBarUtil (com.jaeger.library.StatusBarUtil), a library no registry serves.
// Written from its callers in this tree.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status-bar looks for an activity's window (the app's minimum SDK is 21). */
public class StatusBarUtil {

    private static final int TRANSLUCENT_ALPHA = 112;

    /**
     * Lays the activity's content out behind the status bar and tints the bar a translucent black,
     * so the screen's own background shows through it.
     */
    public static void setTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(TRANSLUCENT_ALPHA, 0, 0, 0));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
