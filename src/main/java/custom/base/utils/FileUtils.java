/*
 * Static helpers for local files: deleting a file, formatting byte counts as readable sizes,
 * taking the name and extension from a path, and handing an APK to the system installer. getSuffix
 * builds on getFileNameByPath, and deleteFile treats whitespace-only paths as empty through
 * TxtUtil.isEmpty.
 */
package custom.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 删除文件，路径为空或文件不存在时返回 false
     */
    public static boolean deleteFile(String path) {
        if (TxtUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile is false for directories and missing paths, so those return false without
        // attempting a delete.
        return file.isFile() && file.delete();
    }

    /**
     * 字节数转成 "12B"、"1.50KB"、"3.20MB"、"1.00GB"
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024. For example, 1536 bytes is below 1048576, so it prints
        // 1536 / 1024.0 as "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 路径或 url 中最后一个 "/" 之后的部分
     */
    public static String getFileNameByPath(String path) {
        if (path == null) {
            return "";
        }
        // With no slash, lastIndexOf gives -1, so +1 gives 0 and the whole string is returned; a
        // path ending in a slash gives "".
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 文件后缀，不带点："a/b.mp3" 得到 "mp3"，没有后缀时为 ""
     */
    public static String getSuffix(String path) {
        String name = getFileNameByPath(path);
        int index = name.lastIndexOf(".");
        // Index 0 means a name like ".mp3", and a final dot means nothing follows it; both count
        // as having no suffix. For example, "b.tar.gz" gives "gz".
        if (index <= 0 || index == name.length() - 1) {
            return "";
        }
        return name.substring(index + 1);
    }

    /**
     * 打开系统安装界面安装 apk；7.0 起经由清单中的 FileProvider（authority 为 包名.fileprovider）
     */
    public static void installAPKFile(File file, Context context) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the installer to be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
