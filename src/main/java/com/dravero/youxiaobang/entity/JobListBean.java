/*
 * Read-only work position record holding its id wpId, an siId and the position name, with no
 * setters.
 */
package com.dravero.youxiaobang.entity;

/**
 * 工种（workersPosition/queryList）
 */
public class JobListBean {
    private int wpId;
    private int siId;
    private String positionName;

    public int getWpId() {
        return wpId;
    }

    public int getSiId() {
        return siId;
    }

    public String getPositionName() {
        return positionName;
    }
}
