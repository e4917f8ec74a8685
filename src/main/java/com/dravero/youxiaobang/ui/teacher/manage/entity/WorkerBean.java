/*
 * Read-only holder of a worker's teId, name, mobile number and image path; with no setters or
 * constructor, its fields can only be filled through reflection such as Gson.
 */
package com.dravero.youxiaobang.ui.teacher.manage.entity;

/**
 * 维修工（teacherInfo/queryList）
 */
public class WorkerBean {
    private int teId;
    private String name;
    private String mobileTel;
    private String img;

    public int getTeId() {
        return teId;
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
}
