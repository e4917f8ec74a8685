/*
 * Holds five int fields, a teId and four further values, each with a plain getter and setter. An
 * unset field reads as 0, and no value is checked or derived from another.
 */
package com.dravero.youxiaobang.entity;

public class TeacherTipsBean {
    private int teId;
    private int newNotify;
    private int attendance;
    private int repair;
    private int sysNotify;

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public int getNewNotify() {
        return newNotify;
    }

    public void setNewNotify(int newNotify) {
        this.newNotify = newNotify;
    }

    public int getAttendance() {
        return attendance;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }

    public int getRepair() {
        return repair;
    }

    public void setRepair(int repair) {
        this.repair = repair;
    }

    public int getSysNotify() {
        return sysNotify;
    }

    public void setSysNotify(int sysNotify) {
        this.sysNotify = sysNotify;
    }
}
