/*
 * Read-only record of a teacher's child; every field, including sex and birthDay, is a plain
 * string, so no date or sex value is parsed or checked here.
 */
package com.dravero.youxiaobang.entity;

/**
 * 老师子女（teacherChildren/queryList）
 */
public class TeacherChildBean {
    private String name;
    private String sex;
    private String birthDay;
    private String domicile;
    private String workUnit;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getDomicile() {
        return domicile;
    }

    public String getWorkUnit() {
        return workUnit;
    }
}
