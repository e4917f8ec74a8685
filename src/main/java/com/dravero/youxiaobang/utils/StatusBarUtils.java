/*
 * Colors the window's status bar.
 */
package com.dravero.youxiaobang.utils;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    /**
     * 把状态栏设为 color，可在 setContentView 之前调用
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the draws-system-bar-backgrounds flag set,
        // otherwise the color set below is not drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor exists from API 21, so callers must be on that level or later.
        window.setStatusBarColor(color);
    }
}
