/*
 * Carries the result of a student login as a serializable bean: a loginFlag, a session token, the
 * guardian's contact and identity fields and a nested StudentProfileBean. Every method only stores
 * or returns one field, so nothing here interprets loginFlag or checks that token is present;
 * callers decide what each flag value means.
 */
package com.dravero.youxiaobang.entity.student;

import java.io.Serializable;

public class StudentLoginResultBean implements Serializable {

    /**
     * loginFlag is an int, so a bean whose flag was never set reads as 0, the same as a 0 that was
     * actually set.
     */
    private int loginFlag;
    private String token;
    private String sex;
    private String img;
    private String guardianName;
    private String guardianTel;
    /**
     * guardianIdNumber, guardianIdImg and guardianIdImgBack are independent Strings; setting one
     * does not touch the others.
     */
    private String guardianIdNumber;
    private String guardianIdImg;
    private String guardianIdImgBack;
    private String guardianQq;
    private String guardianWeChat;
    /**
     * studentInfo is held by reference, and getStudentInfo returns that same object, so edits made
     * to it change this bean's state too.
     */
    private StudentProfileBean studentInfo;
    /**
     * spId is an int and reads as 0 until it is set.
     */
    private int spId;
    private String note;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public StudentProfileBean getStudentInfo() {
        return studentInfo;
    }

    public void setStudentInfo(StudentProfileBean studentInfo) {
        this.studentInfo = studentInfo;
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getGuardianTel() {
        return guardianTel;
    }

    public void setGuardianTel(String guardianTel) {
        this.guardianTel = guardianTel;
    }

    public String getGuardianIdNumber() {
        return guardianIdNumber;
    }

    public void setGuardianIdNumber(String guardianIdNumber) {
        this.guardianIdNumber = guardianIdNumber;
    }

    public String getGuardianIdImg() {
        return guardianIdImg;
    }

    public void setGuardianIdImg(String guardianIdImg) {
        this.guardianIdImg = guardianIdImg;
    }

    public String getGuardianIdImgBack() {
        return guardianIdImgBack;
    }

    public void setGuardianIdImgBack(String guardianIdImgBack) {
        this.guardianIdImgBack = guardianIdImgBack;
    }

    public String getGuardianQq() {
        return guardianQq;
    }

    public void setGuardianQq(String guardianQq) {
        this.guardianQq = guardianQq;
    }

    public String getGuardianWeChat() {
        return guardianWeChat;
    }

    public void setGuardianWeChat(String guardianWeChat) {
        this.guardianWeChat = guardianWeChat;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
