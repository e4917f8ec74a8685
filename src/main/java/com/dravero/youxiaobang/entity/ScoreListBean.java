/*
 * Student score row whose ids, name and number are read-only, while score and level have setters,
 * so edits made in place change only those two; ssdId, score and level are the three values
 * ScoreSaveBean carries.
 */
package com.dravero.youxiaobang.entity;

/**
 * 学生成绩明细（studentScoreDetail/queryList）
 */
public class ScoreListBean {
    private int ssdId;
    private int ssId;
    private int siId;
    private String studentName;
    private String studentNo;
    private float score;
    private String level;

    public int getSsdId() {
        return ssdId;
    }

    public int getSsId() {
        return ssId;
    }

    public int getSiId() {
        return siId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
