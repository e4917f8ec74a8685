/*
 * Pairs an int type code with a recObj string. The only constructor requires both values, so there
 * is no no-argument way to create one, though the setters can change either value afterwards.
 */
package com.dravero.youxiaobang.entity;

/**
 * @Description 通知接收人类型&接收人范围
 */
public class NoticePostBean {
    private int type;
    private String recObj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRecObj() {
        return recObj;
    }

    public void setRecObj(String recObj) {
        this.recObj = recObj;
    }

    public NoticePostBean(int type, String recObj) {
        this.type = type;
        this.recObj = recObj;
    }
}
