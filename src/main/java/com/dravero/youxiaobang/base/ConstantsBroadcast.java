/*
 * Holds broadcast action strings, each built by appending a suffix to the shared base prefix.
 */
package com.dravero.youxiaobang.base;

public interface ConstantsBroadcast {
    /**
     * 广播action的公共前缀
     */
    final static String base = "com.dz.tt.";

    /**
     * 用户状态改变的广播
     */
    final static String UPDATE_USER_STATUS = base + "update_user_status";
    /**
     * 消息未读数改变的广播
     */
    final static String UPDATE_MESSAGE_UNREAD = base + "update_message_unread";

}
