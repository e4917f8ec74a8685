// Stand-in for Umeng social sign-in (served only by its maker): its debug flag, read by nothing.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
