/*
 * Read-only position record keyed by tpId; with no setters, its name and the int positionType come
 * only from deserialization.
 */
package com.dravero.youxiaobang.entity;

/**
 * 课程/职位（teacherPosition/queryList），positionType 0、1、2 分组
 */
public class KeChengBean {
    private int tpId;
    private String positionName;
    private int positionType;

    public int getTpId() {
        return tpId;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getPositionType() {
        return positionType;
    }
}
