/*
 * Read-only school entry made of siId and schoolName; both field types are serializable, so no
 * custom serialization code is needed.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;

/**
 * 学校列表项（schoolInfo/queryList），经 Intent 以 Serializable 传递
 */
public class SchoolListBean implements Serializable {
    private int siId;
    private String schoolName;

    public int getSiId() {
        return siId;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
