/*
 * Holds one received-message entry: snmId, notifiType, sendName, sendTime, notifiMemo,
 * recipientType, teId and teImg, plus the counts sumNumber and readNumber and a recordCount.
 * Values are only stored and returned, and no field is derived from another.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;

/**
 * @Description 已收信息类
 */
public class ReceiveMsgBean implements Serializable {
    /**
     * Fixes the serialization identity of the class. Altering it stops instances serialized
     * earlier from deserializing.
     */
    private static final long serialVersionUID = -455600695319225100L;
    private int recordCount;
    private int snmId;

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    /**
     * notifiType : 0
     * recipientType : 4
     * sendName : 通行证
     */

    private int notifiType;
    private int teId;
    private String sendName;
    private String sendTime;
    private String notifiMemo;
    /**
     * recipientType is a String although the sample shows 4, while notifiType is an int, so
     * callers compare each in its own type.
     */
    private String recipientType;
    /**
     * sumNumber and readNumber are independent ints that default to 0. Nothing here keeps
     * readNumber at or below sumNumber.
     */
    private int sumNumber;
    private int readNumber;
    private String teImg;

    /**
     * A static accessor for the serialization constant; its result does not depend on any
     * instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getTeImg() {
        return teImg;
    }

    public void setTeImg(String teImg) {
        this.teImg = teImg;
    }

    public int getSnmId() {
        return snmId;
    }

    public void setSnmId(int snmId) {
        this.snmId = snmId;
    }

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

    public int getSumNumber() {
        return sumNumber;
    }

    public void setSumNumber(int sumNumber) {
        this.sumNumber = sumNumber;
    }

    public int getReadNumber() {
        return readNumber;
    }

    public void setReadNumber(int readNumber) {
        this.readNumber = readNumber;
    }
}
