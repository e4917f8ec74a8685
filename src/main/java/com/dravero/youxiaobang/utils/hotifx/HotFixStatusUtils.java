/*
 * Lazily created singleton that keeps the current HotFix and a FIX_STATUS, which other code
 * records with setFixStatus and later reads through needReboot.
 */
package com.dravero.youxiaobang.utils.hotifx;

public class HotFixStatusUtils {
    public enum FIX_STATUS {
        NONE(0),//没修复，不需要额外操作
        HOT_FIX(1),//热修复，不需要额外操作
        COLD_FIX(2),//冷重启,需要app额外再重启一次才能使之生效
        OTHER(-100);
        int value = 0;
        FIX_STATUS(int value) {
            this.value = value;
        }
    }

    private static HotFixStatusUtils instance = null;
    private HotFix hotFix = null;
    private FIX_STATUS fixStatus = FIX_STATUS.NONE;

    public static HotFixStatusUtils getInstance() {
        if (instance == null) {
            instance = new HotFixStatusUtils();
        }
        return instance;
    }

    /**
     * Returns true only once per COLD_FIX, because it resets the status to NONE; a second call
     * gives false until COLD_FIX is set again.
     */
    public boolean needReboot() {
        if (fixStatus == FIX_STATUS.COLD_FIX) {
            fixStatus = FIX_STATUS.NONE;
            return true;
        }
        return false;
    }


    public HotFix getHotFix() {
        return hotFix;
    }

    public void setHotFix(HotFix hotFix) {
        this.hotFix = hotFix;
    }

    public FIX_STATUS getFixStatus() {
        return fixStatus;
    }

    public void setFixStatus(FIX_STATUS fixStatus) {
        this.fixStatus = fixStatus;
    }
}
