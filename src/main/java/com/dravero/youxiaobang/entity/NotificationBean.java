/*
 * Holds one notification message: its memo text, an int type code, a recipient type, the sender
 * name, image and send time, and the snmId, teId and siId it refers to. It only stores values, and
 * each getter returns whatever the matching setter last set.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;

/**
 * @Description 通知消息类
 */
public class NotificationBean implements Serializable {


    /**
     * notifiMemo : XX收到新的报名信息
     * notifiType : 报名通知
     * recipientType : 园长
     * snmId : 1
     * teId:1
     */

    // 消息内容
    private String notifiMemo;
    //消息类型  报名通知  作业提醒 学生介绍
    private int notifiType;
    //接收人类型
    private String recipientType;
    //发送者姓名
    private String sendName;
    //发送时间
    private String sendTime;
    //通知消息ID
    private int snmId;
    //老师Id
    private int teId;
    //老师头像地址
    private String sendNameImg;
    /**
     * siId is a String here, while LeadershipBean and LoginResultBean hold siId as an int, so
     * comparing across these classes needs Integer.parseInt or String.valueOf.
     */
    private String siId;

    public String getSiId() {
        return siId;
    }

    public void setSiId(String siId) {
        this.siId = siId;
    }

    public String getSendNameImg() {
        return sendNameImg;
    }

    public void setSendNameImg(String sendNameImg) {
        this.sendNameImg = sendNameImg;
    }

    public int getSnmId() {
        return snmId;
    }

    public void setSnmId(int snmId) {
        this.snmId = snmId;
    }

    /**
     * notifiType is an int even though the sample block shows text for it, so callers must map the
     * code to a label themselves; an unset value reads as 0.
     */
    public int getNotifiType() {
        return notifiType;
    }

    public void setNotifiType(int notifiType) {
        this.notifiType = notifiType;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getNotifiMemo() {
        return notifiMemo;
    }

    public void setNotifiMemo(String notifiMemo) {
        this.notifiMemo = notifiMemo;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }
}
