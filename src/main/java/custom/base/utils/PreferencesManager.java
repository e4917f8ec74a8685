/*
 * Wraps one private SharedPreferences file holding strings, booleans and Gson-serialized objects.
 * Writes use apply, so memory is updated at once and the disk write happens in the background.
 * Objects are stored as JSON strings, so getObject and getString read the same entries.
 */
package custom.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import custom.base.data.ConstantsPreference;

/**
 * 偏好设置：SharedPreferences 文件 ConstantsPreference.PREFER_NAME，对象以 Gson JSON 存储
 */
public class PreferencesManager {
    private static PreferencesManager instance = null;
    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferencesManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(ConstantsPreference.PREFER_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 每个 application（进程）一个实例
     */
    public static PreferencesManager getInstance(Context context) {
        synchronized (PreferencesManager.class) {
            Context appContext = context.getApplicationContext();
            // Contexts are compared by identity, so within one process the same application
            // context reuses the cached instance; a different one replaces it.
            if (instance == null || instance.context != appContext) {
                instance = new PreferencesManager(appContext);
            }
            return instance;
        }
    }

    public void putString(String key, String value) {
        // apply returns before the disk write, but a later read in the same process already sees
        // the new value.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putObject(String key, Object object) {
        // null is saved as "", which getObject reads back as null.
        putString(key, object == null ? "" : gson.toJson(object));
    }

    /**
     * 读取对象，没有存储或存储为空时为 null
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = getString(key, "");
        if (TxtUtil.isEmpty(json)) {
            return null;
        }
        // Gson builds a new instance of cls; JSON that does not fit cls makes Gson throw
        // JsonSyntaxException.
        return gson.fromJson(json, cls);
    }
}
