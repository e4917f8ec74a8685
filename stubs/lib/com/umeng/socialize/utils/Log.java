// Stand-in for Umeng social sign-in (served only by its maker): its log flag, read by nothing.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;
}
