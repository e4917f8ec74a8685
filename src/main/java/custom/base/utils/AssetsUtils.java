/*
 * Reads a text file from the app's assets into one string by joining its lines without separators,
 * so lines "a" and "b" become "ab". Any failure, such as a missing file, prints the stack trace
 * and yields an empty string.
 */
package custom.base.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 获取assets 目录下的 文件内容
 */
public class AssetsUtils {

    public static String getFromAssets(String fileName, Context context) {
        String Result = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return Result;
    }
}
