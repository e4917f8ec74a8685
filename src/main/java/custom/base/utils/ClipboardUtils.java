/*
 * Copies plain text to the system clipboard. Above SDK level 11 it uses the ClipData-based
 * ClipboardManager with a fixed label, and otherwise the older android.text ClipboardManager.
 */
package custom.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/**
 * 复制到剪贴板
 */
public class ClipboardUtils {

    public static void clipToBorad(Context context, String content) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk > 11)// sdk > Build.VERSION_CODES.HONEYCOMB
        {
            ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setPrimaryClip(ClipData.newPlainText("sinaweibo", content));
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(content);
        }
    }
}
