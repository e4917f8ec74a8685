/*
 * Integer action codes that a push message's extras carry in their "action" field, read by
 * PushAnalysis.
 */
package com.dravero.youxiaobang.jpush.analysis;

public interface PushAction {

    /**
     * 版本更新
     */
    int UPDATE_VERSION = 999;

    /**
     * 热修复
     */
    int HOT_FIX = 1000;

    /**
     * 新作业
     */
    int NEW_HOMEWORK = 1001;
}
