/*
 * Pairs a level label with two float scores and two int ids, using plain getters and setters and
 * no logic.
 */
package com.dravero.youxiaobang.entity;

public class ScoreLevelBean {


    /**
     * slsId : 1
     * levl : A
     * score : 100
     * endScore : 90.0
     * teId : 1
     */

    private int slsId;
    /**
     * The field and its accessors use the spelling levl, so code referring to this property must
     * use that spelling as it stands.
     */
    private String levl;
    /**
     * Both scores are floats, so a whole value such as the sample's 100 is held as 100.0f. No
     * check keeps endScore at or below score.
     */
    private float score;
    private float endScore;
    private int teId;

    public int getSlsId() {
        return slsId;
    }

    public void setSlsId(int slsId) {
        this.slsId = slsId;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public String getLevl() {
        return levl;
    }

    public void setLevl(String levl) {
        this.levl = levl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getEndScore() {
        return endScore;
    }

    public void setEndScore(float endScore) {
        this.endScore = endScore;
    }
}
