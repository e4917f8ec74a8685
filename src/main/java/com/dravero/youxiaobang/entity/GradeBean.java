/*
 * Read-only class entry keyed by ciId; grade and class numbers are ints here, unlike the string
 * fields in ChildListBean.
 */
package com.dravero.youxiaobang.entity;

/**
 * 学校班级（classInfo/querySchoolClassList）
 */
public class GradeBean {
    private int gradeNumber;
    private int ciId;
    private int classNumber;

    public int getGradeNumber() {
        return gradeNumber;
    }

    public int getCiId() {
        return ciId;
    }

    public int getClassNumber() {
        return classNumber;
    }
}
