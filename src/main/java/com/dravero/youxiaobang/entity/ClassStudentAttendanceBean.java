/*
 * Read-only attendance row for one student in a class, keyed by saId; the numeric listType sorts
 * students into the two lists, while attendanceType is a separate string.
 */
package com.dravero.youxiaobang.entity;

/**
 * 班级学生考勤（classStudents/queryAttendanceList）；listType 0 未签到，1 已签到
 */
public class ClassStudentAttendanceBean {
    private int saId;
    private int listType;
    private String attendanceType;
    private String studentName;
    private String guardianTel;
    private String img;

    public int getSaId() {
        return saId;
    }

    public int getListType() {
        return listType;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getGuardianTel() {
        return guardianTel;
    }

    public String getImg() {
        return img;
    }
}
