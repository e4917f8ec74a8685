/*
 * Immutable triple of ssdId, score and level with no getters; its values leave the object only
 * through serialization.
 */
package com.dravero.youxiaobang.entity;

/**
 * 保存的成绩，Gson 序列化为 studentScoreDetail/updateEx 的 jsonArrayStr
 */
public class ScoreSaveBean {
    private int ssdId;
    private float score;
    private String level;

    public ScoreSaveBean(int ssdId, float score, String level) {
        this.ssdId = ssdId;
        this.score = score;
        this.level = level;
    }
}
