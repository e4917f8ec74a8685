/*
 * Plain holder for one student award: award and student ids, the title, when it was added and when
 * awarded, and an image path.
 */
package com.dravero.youxiaobang.entity.student;

public class StudentAwardBean {
    /**
     * Primitive ids default to 0 when never set.
     */
    private int saId;
    private int siId;
    private String addTime;
    private String title;
    private String awardsTime;
    private String img;

    public int getSaId() {
        return saId;
    }

    public void setSaId(int saId) {
        this.saId = saId;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAwardsTime() {
        return awardsTime;
    }

    public void setAwardsTime(String awardsTime) {
        this.awardsTime = awardsTime;
    }

    /**
     * Returns the stored path as is; no server prefix is added, unlike the base entity image
     * getters.
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
