/*
 * Read-only teacher attendance row keyed by taId; positionList is a single string that has to be
 * split to show the positions one by one, and leaveType is a String here, whereas
 * TeacherLeaveListBean holds leaveType as an int code.
 */
package com.dravero.youxiaobang.entity;

/**
 * 老师考勤（teacherAttendance/attendanceList）；positionList 为逗号分隔的职位，leaveType 为显示的原因文字
 */
public class TeacherAttendanceBean {
    private int taId;
    private String name;
    private String mobileTel;
    private String img;
    private String className;
    private String positionList;
    private String leaveType;

    public int getTaId() {
        return taId;
    }

    public String getName() {
        return name;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public String getImg() {
        return img;
    }

    public String getClassName() {
        return className;
    }

    public String getPositionList() {
        return positionList;
    }

    public String getLeaveType() {
        return leaveType;
    }
}
