/*
 * Checks the active connection type through ConnectivityManager, using the Context passed to the
 * constructor.
 */
package custom.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetStatusUtils {

    private Context context;

    public NetStatusUtils(Context context) {
        this.context = context;
    }

    /**
     * 当前使用的是移动数据网络
     */
    public boolean isMobileConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only for a connected active network of TYPE_MOBILE; Wi-Fi, no network or a missing
        // manager all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
