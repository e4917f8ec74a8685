/*
 * Plain holder pairing a schedule id and a class id with an image path, which is returned exactly
 * as stored, without any server prefix.
 */
package com.dravero.youxiaobang.entity.student;

public class StudentKeBiaoBean {
    private int csId;
    private int ciId;
    private String img;

    public int getCsId() {
        return csId;
    }

    public void setCsId(int csId) {
        this.csId = csId;
    }

    public int getCiId() {
        return ciId;
    }

    public void setCiId(int ciId) {
        this.ciId = ciId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
