/*
 * Holds one position record (slId, siId, teId, leaderType, leaderRange, sysCheck) with plain
 * accessors and a toString that dumps every field on one line.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;

/**
 * @Description 职位信息
 */
public class LeadershipBean implements Serializable {
    private static final long serialVersionUID = -837167865180806224L;

    /**
     * slId : 783
     * siId : 41
     * teId : 1796
     * leaderType : 3
     * leaderRange : 2
     */

    private int slId;
    private int siId;
    private int teId;
    private int leaderType;
    /**
     * leaderRange is a String although the sample above shows 2, while the identifiers and
     * leaderType are ints that read as 0 when never set.
     */
    private String leaderRange;
    private String sysCheck;

    public int getSlId() {
        return slId;
    }

    public void setSlId(int slId) {
        this.slId = slId;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public int getLeaderType() {
        return leaderType;
    }

    public void setLeaderType(int leaderType) {
        this.leaderType = leaderType;
    }

    public String getLeaderRange() {
        return leaderRange;
    }

    public void setLeaderRange(String leaderRange) {
        this.leaderRange = leaderRange;
    }

    public String getSysCheck() {
        return sysCheck;
    }

    public void setSysCheck(String sysCheck) {
        this.sysCheck = sysCheck;
    }

    @Override
    public String toString() {
        // Builds a one-line dump with the String fields quoted. For the sample values it yields
        // LeadershipBean{slId=783, siId=41, teId=1796, leaderType=3, leaderRange='2',
        // sysCheck='null'}, because a null String concatenates as the text null.
        return "LeadershipBean{" +
                "slId=" + slId +
                ", siId=" + siId +
                ", teId=" + teId +
                ", leaderType=" + leaderType +
                ", leaderRange='" + leaderRange + '\'' +
                ", sysCheck='" + sysCheck + '\'' +
                '}';
    }
}
