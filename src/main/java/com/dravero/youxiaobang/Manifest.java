/*
 * Declares the custom push message permission name as a constant.
 */
package com.dravero.youxiaobang;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.dravero.youxiaobang.permission.JPUSH_MESSAGE";
  }
}
