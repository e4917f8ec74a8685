/*
 * Read-only student row for a class screen; implementing MultiItemEntity lets a BaseQuickAdapter
 * multi-type adapter choose the row layout from getItemType, so itemType decides which kind of row
 * a student is drawn as.
 */
package com.dravero.youxiaobang.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 班级学生（classStudents/queryList）；itemType 1 待审核，2 本班学生
 */
public class ClassDetailStudentBean implements MultiItemEntity {
    private int itemType;
    private int siId;
    private int csId;
    private String studentName;
    private String guardianTel;
    private String img;
    private String note;

    public int getSiId() {
        return siId;
    }

    public int getCsId() {
        return csId;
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

    public String getNote() {
        return note;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
