/*
 * Mutable homework draft that screens fill through setters and then serialize. Fields without
 * getters (recipientType, sendName, sendTime, title, subject, teId) are set only so that they
 * appear in the JSON. isImg and isAudio are ints rather than booleans, so the JSON carries them as
 * numbers. integral and teId stay 0 unless they are set. filePaths stays null until it is set, and
 * Gson leaves null fields out of its output by default.
 */
package com.dravero.youxiaobang.entity;

import java.util.List;

/**
 * 待布置的作业，Gson 序列化为 classTask/insertEx 的 jsonStr；filePaths 为上传后的相对路径
 */
public class MakeHomeworkListBean {
    private int integral;
    private int isImg;
    private int isAudio;
    private int teId;
    private String note;
    private String endTime;
    private String recipientType;
    private String sendName;
    private String sendTime;
    private String title;
    private String subject;
    /**
     * setFilePaths stores the list object it is given, not a copy, so any later change to that
     * list shows up in the serialized draft.
     */
    private List<String> filePaths;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getIsImg() {
        return isImg;
    }

    public void setIsImg(int isImg) {
        this.isImg = isImg;
    }

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }
}
