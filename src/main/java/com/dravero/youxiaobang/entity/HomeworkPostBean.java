/*
 * Write-only recipient entry with setters and no getters; its values are read back only through
 * serialization.
 */
package com.dravero.youxiaobang.entity;

/**
 * 作业/通知接收对象，Gson 序列化为 {"type":int,"recObj":String}；type 0 整班，1 指定学生
 */
public class HomeworkPostBean {
    private int type;
    private String recObj;

    public void setType(int type) {
        this.type = type;
    }

    public void setRecObj(String recObj) {
        this.recObj = recObj;
    }
}
