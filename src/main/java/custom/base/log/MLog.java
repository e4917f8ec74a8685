/*
 * Thin wrappers over android.util.Log: both e overloads always log, while d, stressD and testE
 * first check the debug flag in Global and stay silent when it is off.
 */
package custom.base.log;

import android.util.Log;

import custom.base.data.Global;

/**
 * 日志工具：e 总是输出，其余只在 DEBUG 模式下输出
 */
public class MLog {
    private static final String TAG = "MLog";

    public static void d(String tag, Object msg) {
        if (Global.getInstance().isDebugMode()) {
            // String.valueOf accepts any object, including null, which becomes the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 需要重点关注的调试日志
     */
    public static void stressD(String msg) {
        stressD(TAG, msg);
    }

    public static void stressD(String tag, String msg) {
        if (Global.getInstance().isDebugMode()) {
            // The "**** " prefix makes these lines easy to pick out in logcat.
            Log.d(tag, "**** " + msg);
        }
    }

    /**
     * 测试时查看的日志
     */
    public static void testE(Object msg) {
        // testE logs at error level, but unlike e it only does so in debug mode.
        if (Global.getInstance().isDebugMode()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
