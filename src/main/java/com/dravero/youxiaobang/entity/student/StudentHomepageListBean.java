/*
 * Serializable holder for one homework or task entry on a student's home page: sender and send
 * time, subject, title, note, points, read counts, recipient scope and class, plus attached images
 * and audio. Attachments arrive as three lists of other entities, HomeworkImageBean, ImageBase and
 * AudioBase items; the last two produce full addresses from their own getters. Ids and counts are
 * ints, while paging fields, token and times are strings. Fields are declared in three groups
 * between accessors rather than all at the top.
 */
package com.dravero.youxiaobang.entity.student;

import com.dravero.youxiaobang.entity.HomeworkImageBean;
import com.dravero.youxiaobang.entity.base.AudioBase;
import com.dravero.youxiaobang.entity.base.ImageBase;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure and any member
 * change breaks reading earlier serialized instances. For serialization to succeed, the list
 * elements must also be Serializable, which ImageBase and AudioBase are.
 */
public  class StudentHomepageListBean implements Serializable{

    private int ctId;
    private int teId;
    private String sendName;
    private String sendTime;
    private String subject;
    private String title;
    private String note;
    private int integral;
    /**
     * isImg and isAudio are int flags held independently of taskImage and taskAudio; the class
     * does not check them against the lists.
     */
    private int isImg;
    private int isAudio;
    private int sumNumber;
    private int readNumber;
    private String recipientType;
    private int classNumber;
    private int gradeNumber;
    private String week;
    private int ctrId;
    /**
     * The attachment lists stay null until set, and getters return the same list reference, so
     * changes a caller makes to a returned list alter this bean.
     */
    private List<HomeworkImageBean> taskImage;
    private List<ImageBase> taskAssignImages;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * These paging and session fields are declared after their first accessors; Java lets methods
     * use fields declared later, so the order has no effect.
     */
    private String keyword;
    private String page;
    private String recordCount;
    private String rows;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token;
    private String completionTime;
    private String endTime;

    public List<AudioBase> getTaskAudio() {
        return taskAudio;
    }

    public void setTaskAudio(List<AudioBase> taskAudio) {
        this.taskAudio = taskAudio;
    }

    /**
     * Audio attachments; each AudioBase already returns a prefixed address from getAudio, so these
     * entries need no extra prefixing.
     */
    private List<AudioBase> taskAudio;

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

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

    public String getSubject() {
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

    /**
     * Kept as an int here, while AudioBase and ImageBase hold ctrId as a string, so comparing them
     * requires converting one side.
     */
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

    /**
     * ImageBase items whose getImg and getImgPath already include the server prefix on read.
     */
    public List<ImageBase> getTaskAssignImages() {
        return taskAssignImages;
    }

    public void setTaskAssignImages(List<ImageBase> taskAssignImages) {
        this.taskAssignImages = taskAssignImages;
    }

    /**
     * Prints every field except taskAudio. Nested lists print through their elements' toString,
     * and isAudio is wrapped in quotes even though it is an int. Any new field must be added here
     * by hand to appear in logs.
     */
    @Override
    public String toString() {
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
