/*
 * Wraps one tempInfo String passed at construction, which setTempInfo can later replace.
 */
package com.dravero.youxiaobang.event;

public class HomeWorkTempletEvent {
    private String tempInfo;

    public String getTempInfo() {
        return tempInfo;
    }

    public void setTempInfo(String tempInfo) {
        this.tempInfo = tempInfo;
    }

    public HomeWorkTempletEvent(String tempInfo) {
        this.tempInfo = tempInfo;
    }
}
