/*
 * Holds one notification's id, creation time text and message body, with plain getters and
 * setters. addTime stays a String, so ordering notices by time needs parsing by the caller.
 */
package com.dravero.youxiaobang.entity;

/**通知信息*/
public class SysNotifiBean {

    private String addTime; //添加时间
    private String notifiMemo; //通知信息
    private int snId; //通知信息ID

    public int getSnId() {
        return snId;
    }

    public void setSnId(int snId) {
        this.snId = snId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getNotifiMemo() {
        return notifiMemo;
    }

    public void setNotifiMemo(String notifiMemo) {
        this.notifiMemo = notifiMemo;
    }
}
