/*
 * Pairs a teId with a range string. The only constructor takes both values, there is no
 * no-argument constructor, and the setters let either value change afterwards.
 */
package com.dravero.youxiaobang.entity;

public class SaveViceHeadmasterBean {
    private int teId;
    private String range;

    public SaveViceHeadmasterBean(int teId, String range) {
        this.teId = teId;
        this.range = range;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
