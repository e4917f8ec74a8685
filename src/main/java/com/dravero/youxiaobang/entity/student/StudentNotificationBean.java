/*
 * Describes one sent notice for display in a list, as a serializable bean: who sent it, when, its
 * text, its recipients and how many have read it. All methods are plain accessors, so counts and
 * types are stored exactly as set and never recomputed here.
 */
package com.dravero.youxiaobang.entity.student;

import java.io.Serializable;

public class StudentNotificationBean implements Serializable {

    private int snmId;
    /**
     * notifiType is an int code while recipientType is a String; neither is validated, so any
     * value is accepted.
     */
    private int notifiType;
    private int teId;
    private String sendName;
    private String sendTime;
    private String notifiMemo;
    private String recipientType;
    /**
     * sumNumber and readNumber are independent ints, and nothing keeps readNumber at or below
     * sumNumber, so a caller computing an unread count as sumNumber minus readNumber, e.g. 30
     * minus 12 giving 18, must handle a negative result itself.
     */
    private int sumNumber;
    private int readNumber;
    private int classNumber;
    private int gradeNumber;
    /**
     * teImg and tePosition are Strings set separately from teId, and nothing here links them.
     */
    private String teImg;
    private String tePosition;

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

    public int getClassNumber() {
        return classNumber;
    }

    public void setClassNumber(int classNumber) {
        this.classNumber = classNumber;
    }

    public int getGradeNumber() {
        return gradeNumber;
    }

    public void setGradeNumber(int gradeNumber) {
        this.gradeNumber = gradeNumber;
    }

    public String getTeImg() {
        return teImg;
    }

    public void setTeImg(String teImg) {
        this.teImg = teImg;
    }

    public String getTePosition() {
        return tePosition;
    }

    public void setTePosition(String tePosition) {
        this.tePosition = tePosition;
    }
}
