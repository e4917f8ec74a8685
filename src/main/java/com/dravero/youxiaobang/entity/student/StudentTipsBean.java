/*
 * Three read-only int marks, for new notices, attendance and correspondence, with no setters, so
 * each one is read exactly as delivered.
 */
package com.dravero.youxiaobang.entity.student;

/**
 * 家长端提示红点（studentInfo/queryFromIdHintMessage），1 显示
 */
public class StudentTipsBean {
    private int newNotify;
    private int attendance;
    private int correspondence;

    public int getNewNotify() {
        return newNotify;
    }

    public int getAttendance() {
        return attendance;
    }

    public int getCorrespondence() {
        return correspondence;
    }
}
