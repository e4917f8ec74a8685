/*
 * Maps a type code to a named subdirectory of the app's external files directory, or of internal
 * storage when there is none, and creates the directory if it is missing. The root comes from the
 * application context that the utilcode Utils class provides.
 */
package custom.base.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 应用的存储目录，按类型分子目录（应用专属目录，不需要存储权限）
 */
public class StorageUtil {

    /** 保存的图片 */
    private static final int TYPE_IMAGE = 1;
    /** 崩溃日志 */
    private static final int TYPE_CRASH = 2;
    /** 录音 */
    private static final int TYPE_RECORD = 4;
    /** 压缩后的图片 */
    private static final int TYPE_COMPRESS = 8;
    /** 安装包 */
    private static final int TYPE_APK = 16;

    /**
     * 返回该类型的目录路径，目录不存在时先创建
     */
    public static String getDirByType(int type) {
        String name;
        // The codes are distinct powers of two but are matched one at a time, so a combined value
        // such as 3 falls through to "other".
        switch (type) {
            case TYPE_IMAGE:
                name = "image";
                break;
            case TYPE_CRASH:
                name = "crash";
                break;
            case TYPE_RECORD:
                name = "record";
                break;
            case TYPE_COMPRESS:
                name = "compress";
                break;
            case TYPE_APK:
                name = "apk";
                break;
            default:
                name = "other";
                break;
        }
        File dir = new File(getRootDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File getRootDir() {
        Context context = Utils.getApp();
        // getExternalFilesDir returns null when shared storage is unavailable, which is why
        // internal storage is the fallback.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return root;
    }
}
