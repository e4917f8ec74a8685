/*
 * Runs a single vibration of the given length, and does nothing on devices without a vibrator.
 */
package custom.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 震动
 */
public class VibrateUtils {

    /**
     * 震动 milliseconds 毫秒（需要 VIBRATE 权限）
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        // From API 26, VibrationEffect replaces vibrate(long); DEFAULT_AMPLITUDE leaves the
        // strength to the device.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
