/*
 * Parses the JSON extras string of a received push and dispatches on its integer "action" code.
 * analysisMsg reads "action", "timeout" and "data" from the extras, then uses Gson to deserialize
 * "data" into a Version or a HotFix, depending on the code. A version update is stored in
 * preferences under "PRE_VERSION", a hot fix is rebroadcast for MainService's hot-fix receiver,
 * and new homework sends an empty broadcast. The class is used through one lazily created shared
 * instance.
 */
package com.dravero.youxiaobang.jpush.analysis;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.dravero.youxiaobang.base.Global;
import com.dravero.youxiaobang.utils.hotifx.HotFix;

import custom.base.data.ConstantsBroadcast;
import custom.base.entity.Version;
import custom.base.log.MLog;
import custom.base.utils.AppUtils;
import custom.base.utils.BroadcastUtil;
import custom.base.utils.PreferencesManager;
import custom.base.utils.ToastUtil;
import custom.base.utils.TxtUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns push extras into actions; only UPDATE_VERSION, HOT_FIX and NEW_HOMEWORK are acted on, and
 * every other action code is ignored.
 */
public class PushAnalysis implements PushAction {


    /**
     * Creates the shared instance on first call and returns that same object afterwards.
     */
    public static PushAnalysis getInstance() {
        if (instance == null) {
            instance = new PushAnalysis();
        }
        return instance;
    }

    private static PushAnalysis instance = null;



    /**
     * JSON key names read from the extras object by analysisMsg.
     */
    private String MSG = "msg";

    private String ACTION = "action";

    private String DATA = "data";

    private String TIMEOUT = "timeout";

    /**
     * Throws JSONException when extras is not a JSON object; the exception goes to the caller and
     * no action runs.
     */
    public void analysisMsg(String message, String extras, Context context)
            throws JSONException {
        // The debug toast needs a non-null context, but logging is also skipped when the context
        // is null.
        if (Global.getInstance().isDebugMode() && context != null) {
            ToastUtil.debugShow(context, "收到推送消息:\n" + message + "\nextras:\n" + extras);
            MLog.testE("收到推送消息:" + message + "=====extras:\n" + extras);
        }
        JSONObject jsonExtra = new JSONObject(extras);
        // optInt gives 0 when "action" is missing or not numeric, and 0 matches no case.
        int action = jsonExtra.optInt(ACTION);
        // The timeout is taken as seconds, so a value of 30 becomes 30000.
        long timeoutMillis = jsonExtra.optLong(TIMEOUT) * 1000;
        String dataStr = jsonExtra.optString(DATA);
        Gson gson = new Gson();
        Version version;
        HotFix hotFix;
        switch (action) {
            case UPDATE_VERSION:// 版本更新
                // Gson returns null for an empty "data" string, and the null check then skips the
                // update.
                version = gson.fromJson(dataStr, Version.class);
                if (version != null) {

                    MLog.e("接收到新版本->" + version.toString());

                    // A clearVersion of 0 saves the whole Version object; any other value
                    // overwrites the same key with an empty string.
                    if (version.getClearVersion() == 0) {
                        PreferencesManager.getInstance(context).putObject("PRE_VERSION", version);
                        // Both branches only log, so the saved version is the only lasting effect
                        // here.
                        if (AppUtils.isAppOnForeground(context)) {
                            MLog.e("在前台->提示更新");
                        } else {
                            MLog.e("在后台->不处理");
                        }
                    } else {
                        PreferencesManager.getInstance(context).putString("PRE_VERSION", "");
                    }
                }
                break;
            case HOT_FIX:// 热修复
                // The HotFix goes into the intent as a serializable extra under "data", which is
                // the key MainService's onHotFixReceiver reads back.
                hotFix = gson.fromJson(dataStr, HotFix.class);
                Intent hotFixintent = new Intent();
                hotFixintent.putExtra("data", hotFix);
                // This action string must match the one MainService registers onHotFixReceiver
                // with, or the hot fix is never handled.
                BroadcastUtil.getInstance().sendBoradcast(context, hotFixintent, "com.dravero.youxiaobangAPP_HOT_FIX");
                break;
            case NEW_HOMEWORK:// 新作业
                BroadcastUtil.getInstance().sendEmptyBoradcast(context, ConstantsBroadcast.UPDATE_HOMEWORK);
                break;

            default:
                break;
        }
    }

    public void analysisNotification(String message, String extras) {

        // The isInteger check keeps Integer.parseInt from throwing NumberFormatException on
        // non-numeric text.
        if (message != null && TxtUtil.isInteger(message))
            Integer.parseInt(message);
    }


}
