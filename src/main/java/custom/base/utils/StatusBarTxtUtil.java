/*
 * Makes a dialog's window fill the screen and draw behind a transparent status bar.
 */
package custom.base.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏样式
 */
public class StatusBarTxtUtil {

    /**
     * 对话框窗口铺满屏幕并延伸到透明的状态栏下面，状态栏文字保持白色
     */
    public static void setStatusBarColor(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // The translucent flag must be cleared for setStatusBarColor to take effect, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar and keeps the
        // layout from shifting as bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
