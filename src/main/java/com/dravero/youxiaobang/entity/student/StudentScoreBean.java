/*
 * Read-only score entry that always carries both a float score and a level string; showType tells
 * which of the two applies, and scoreType is a separate int code kept alongside.
 */
package com.dravero.youxiaobang.entity.student;

/**
 * 学生成绩（studentScoreDetail/queryList）；showType 0 显示分数，1 显示等级
 */
public class StudentScoreBean {
    private String title;
    private int showType;
    private int scoreType;
    private float score;
    private String level;

    public String getTitle() {
        return title;
    }

    public int getShowType() {
        return showType;
    }

    public int getScoreType() {
        return scoreType;
    }

    public float getScore() {
        return score;
    }

    public String getLevel() {
        return level;
    }
}
