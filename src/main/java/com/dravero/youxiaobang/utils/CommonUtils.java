/*
 * Static helpers for the app: grade names, timestamps, the current school-year term label, score
 * letters, colored HTML snippets and cache clearing. getScoreTime is the only method built on the
 * others; it uses getDateEx, getNowYear and compare_date to place the current moment within a
 * term.
 */
package com.dravero.youxiaobang.utils;

import android.app.Activity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {
    /**
     * Maps 1 to 9 to the grade names and 10 to 12 to the three senior-high years; any other value
     * returns an empty string.
     */
    public static String getGradeString(int grade) {
        String grad = "";
        switch (grade){
            case 1:
                grad = "一年级";
                break;
            case 2:
                grad = "二年级";
                break;
            case 3:
                grad = "三年级";
                break;
            case 4:
                grad = "四年级";
                break;
            case 5:
                grad = "五年级";
                break;
            case 6:
                grad = "六年级";
                break;
            case 7:
                grad = "七年级";
                break;
            case 8:
                grad = "八年级";
                break;
            case 9:
                grad = "九年级";
                break;
            case 10:
                grad = "高一";
                break;
            case 11:
                grad = "高二";
                break;
            case 12:
                grad = "高三";
                break;
        }
        return grad;
    }
    /**
     * 24-hour timestamp of the current moment, which the assignment screen sends as sendTime.
     */
    public static String getTime(){
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
    public static String getScoreTime(){
        String currDate = getDateEx("yyyy-MM-dd  hh:mm");
        // Two-digit months compare as text in calendar order, so before month 09 the school year
        // began in the previous calendar year; in month 05, for example, currYear is the current
        // year minus one.
        String currYear = String.valueOf(Integer.parseInt(getNowYear()) - (getDateEx("MM").compareTo("09") < 0 ? 1 : 0));
        String DATE1 = currYear + "-09-01 00:00";
        String DATE2 = (Integer.parseInt(currYear) + 1) + "-03-01 00:00";
        String DATE3 = (Integer.parseInt(currYear) + 1)  + "-09-01 00:00";

        // From just after the first boundary up to and including the second is the first term, and
        // from there up to the third is the second term; any other moment falls back to the
        // first-term label.
        if(compare_date(currDate,DATE1)>=1&&compare_date(currDate,DATE2)<1){
        	return currYear+"~"+String.valueOf(Integer.parseInt(currYear)+1) +"年度上期";
        }else if(compare_date(currDate,DATE2)>=1&&compare_date(currDate,DATE3)<1){
        	return currYear+"~"+String.valueOf(Integer.parseInt(currYear)+1) +"年度下期";
        }else{
        	return currYear+"~"+String.valueOf(Integer.parseInt(currYear)+1) +"年度上期";
        }
    }
    /**
     * Returns 1 when the first time is later, -1 when it is earlier and 0 when they are equal; a
     * string that fails to parse also yields 0.
     */
    private static int compare_date(String DATE1, String DATE2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");

                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
    public static String getDateEx(String formatstr) {
        // A blank pattern falls back to yyyyMMdd.
        if(formatstr.trim().equals("")) formatstr = "yyyyMMdd";
        SimpleDateFormat formatter = new SimpleDateFormat(formatstr);
        return formatter.format(new Date());
    }
    public static String getNowYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        return formatter.format(new Date());
    }

    /**
     * 85 to 100 gives A, 70 to 84 B, 60 to 69 C, 40 to 59 D and 1 to 39 E; for example, 84 gives
     * B, while 0, negatives and anything above 100 give an empty string.
     */
    public static String scoreLevel(int score){
        String level = "";
        if(score >= 85 && score <= 100){
            level = "A";
        }else if(score>=70 && score <= 84){
            level = "B";
        }else if(score >= 60 && score<=69){
            level = "C";
        }else if(score >= 40 && score<=59){
            level = "D";
        }else if(score > 0 && score <= 39){
            level = "E";
        }
        return level;
    }
    //  绿色字体
    public static String getGreenStr(String content){
        return "<font color=\"#82ae20\">"+ content +"</font>";
    }
    //  红色字体
    public static String getRedStr(String content){
        return "<font color=\"#ff3030\">"+ content +"</font>";
    }
    
    /**
     * 清除缓存：图片缓存与缓存目录，留下 CacheUtils 保存的登录信息（cacheUtils）
     */
    public static void clearCache(final Activity activity) {
        // Glide clears its memory cache on the caller's thread, which Glide requires to be the
        // main thread, but its disk cache must be cleared off the main thread, so that work runs
        // on the worker thread.
        Glide.get(activity).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(activity).clearDiskCache();
                FileUtils.deleteFilesInDirWithFilter(activity.getCacheDir(), new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        return !file.getName().equals("cacheUtils");
                    }
                });
                // Toasts must be shown on the UI thread, so the confirmation is posted back to it
                // once deletion is done.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("缓存已清除");
                    }
                });
            }
        }).start();
    }
}
