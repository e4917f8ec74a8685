/*
 * Holds one entry of a teacher's class list as plain fields with paired getters and setters. No
 * method reads or changes another field, and the class is neither Serializable nor Parcelable.
 */
package com.dravero.youxiaobang.entity;

/**
 * 老师我的班级
 */
public class TeacherMyClassListBean {

    /**
     * All int fields default to 0 and the two String fields default to null when never set.
     */
    private int ctId;
    private int ciId;
    private int teId;
    private int teacherType;
    private String positionName;
    private String classCode;
    private int classNumber;
    private int gradeNumber;
    /**
     * Nothing here checks noCheckNum against classPersonNum, so the two values are independent.
     */
    private int classPersonNum;
    private int noCheckNum;

    /**
     * The noCheckNum accessors sit first but behave like the others: the getter returns the stored
     * value and the setter accepts any int, negatives included.
     */
    public int getNoCheckNum() {
        return noCheckNum;
    }

    public void setNoCheckNum(int noCheckNum) {
        this.noCheckNum = noCheckNum;
    }

    public int getCtId() {
        return ctId;
    }

    public void setCtId(int ctId) {
        this.ctId = ctId;
    }

    public int getCiId() {
        return ciId;
    }

    public void setCiId(int ciId) {
        this.ciId = ciId;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public int getTeacherType() {
        return teacherType;
    }

    public void setTeacherType(int teacherType) {
        this.teacherType = teacherType;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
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


    public int getClassPersonNum() {
        return classPersonNum;
    }

    public void setClassPersonNum(int classPersonNum) {
        this.classPersonNum = classPersonNum;
    }
}
