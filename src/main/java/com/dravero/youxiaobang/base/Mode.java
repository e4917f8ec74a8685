/*
 * Defines the two mode enums that Global stores: the launch mode and the code control mode.
 */
package com.dravero.youxiaobang.base;

public interface Mode {
    /**
     * 启动模式
     */
    public enum Launch {
        RELEASE,
        DEBUG
    }

    /**
     * 代码的控制模式
     */
    public enum Control {
        ADJUST_ABLE,//可调节
        RELEASE //发布

    }
}
