/*
 * Holds one homework-task record as plain fields with getters and setters. It can go through Java
 * serialization because it implements Serializable. No field is linked to another: each setter
 * stores its argument as given and each getter returns it. The one exception is getSubject, which
 * swaps a null subject for an empty string and keeps that string. toString prints every field on
 * one line for logging or debugging.
 */
package com.dravero.youxiaobang.entity;

import com.dravero.youxiaobang.entity.base.ImageBase;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes taskImage and taskAssignImages, so it only succeeds when
 * those lists and their elements are serializable or null.
 */
public class TeacherHomeTaskBean implements Serializable{

    /**
     * Fixed serial version, so streams written by this class stay readable after compatible edits;
     * changing it makes older serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5412984956970194043L;

    private int ctId;
    private int teId;
    private String sendName;
    private String sendTime;
    private String subject;
    private String title;
    private String note;
    /**
     * integral, isImg, sumNumber and readNumber are primitive ints, so an unset value reads as 0
     * rather than null.
     */
    private int integral;
    private int isImg;
    private int sumNumber;
    private int readNumber;
    private String recipientType;
    private int classNumber;
    private int gradeNumber;
    private String week;
    private int ctrId;
    /**
     * completionTime, sendTime and endTime are kept as raw strings; no parsing or ordering check
     * happens here, so any format the caller sets is returned unchanged.
     */
    private String completionTime;
    /**
     * Two image lists of different element types are kept side by side: taskImage holds
     * HomeworkImageBean items and taskAssignImages holds ImageBase items, and neither is merged
     * into the other.
     */
    private List<HomeworkImageBean> taskImage;
    private String endTime;// 结束时间

    /**
     * isAudio is an int like isImg, not a boolean.
     */
    private int isAudio;
    private String keyword;
    /**
     * page, recordCount and rows are held as Strings, so any numeric use needs parsing by the
     * caller.
     */
    private String page;
    private String recordCount;
    private String rows;
    /**
     * token is stored like any other field and is also printed by toString.
     */
    private String token;
    private List<ImageBase> taskAssignImages;
    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this bean.
     */
    public List<HomeworkImageBean> getTaskImage() {
        return taskImage;
    }

    public void setTaskImage(List<HomeworkImageBean> taskImage) {
        this.taskImage = taskImage;
    }

    public int getCtId() {
        return ctId;
    }

    public void setCtId(int ctId) {
        this.ctId = ctId;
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

    /**
     * Lazily replaces a null subject with an empty string and writes it back, so after the first
     * call the field itself is "" and toString prints subject='' instead of subject='null'.
     * Example: after setSubject(null), getSubject() returns "" and later calls see the stored "".
     */
    public String getSubject() {
        if(subject == null)
            subject = "";
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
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

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getCtrId() {
        return ctrId;
    }

    public void setCtrId(int ctrId) {
        this.ctrId = ctrId;
    }


    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsAudio() {
        return isAudio;
    }

    public void setIsAudio(int isAudio) {
        this.isAudio = isAudio;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public List<ImageBase> getTaskAssignImages() {
        return taskAssignImages;
    }

    public void setTaskAssignImages(List<ImageBase> taskAssignImages) {
        this.taskAssignImages = taskAssignImages;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Builds one line from all fields: string fields and isAudio are wrapped in single quotes,
        // the lists use their own toString, and a null string prints as null.
        return "StudentHomepageListBean{" +
                "ctId=" + ctId +
                ", teId=" + teId +
                ", sendName='" + sendName + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", subject='" + subject + '\'' +
                ", title='" + title + '\'' +
                ", note='" + note + '\'' +
                ", integral=" + integral +
                ", isImg=" + isImg +
                ", sumNumber=" + sumNumber +
                ", readNumber=" + readNumber +
                ", recipientType='" + recipientType + '\'' +
                ", classNumber=" + classNumber +
                ", gradeNumber=" + gradeNumber +
                ", week='" + week + '\'' +
                ", ctrId=" + ctrId +
                ", taskImage=" + taskImage +
                ", completionTime='" + completionTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isAudio='" + isAudio + '\'' +
                ", keyword='" + keyword + '\'' +
                ", page='" + page + '\'' +
                ", recordCount='" + recordCount + '\'' +
                ", rows='" + rows + '\'' +
                ", taskAssignImages=" + taskAssignImages +
                ", token='" + token + '\'' +
                '}';
    }
}
