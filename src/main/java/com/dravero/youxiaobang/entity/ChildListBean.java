/*
 * Read-only record of one child in a parent's list; with no setters, its values come from
 * deserialization, or, through the one-argument constructor, only studentName is set while the ids
 * stay 0 and the other strings stay null.
 */
package com.dravero.youxiaobang.entity;

/**
 * 家长的孩子列表项（studentInfo/queryChildList）；gradeNumber 为字符串，未分班时为空
 */
public class ChildListBean {
    private int siId;
    private int classId;
    private String studentName;
    private String checkTime;
    private String img;
    private String gradeNumber;
    private String classNumber;

    public ChildListBean() {
    }

    public ChildListBean(String studentName) {
        this.studentName = studentName;
    }

    public int getSiId() {
        return siId;
    }

    public int getClassId() {
        return classId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getImg() {
        return img;
    }

    public String getGradeNumber() {
        return gradeNumber;
    }

    public String getClassNumber() {
        return classNumber;
    }
}
