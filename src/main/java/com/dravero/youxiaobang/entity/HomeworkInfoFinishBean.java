/*
 * Carries the values of a homework submission as plain fields: the ctId and ctrId it belongs to,
 * the student and guardian contact fields, paging values, a token, and lists of audio and image
 * entries. Nothing is computed. Each getter returns what its setter last stored, and any field
 * that was never set stays null.
 */
package com.dravero.youxiaobang.entity;

import com.dravero.youxiaobang.entity.base.AudioBase2;
import com.dravero.youxiaobang.entity.base.ImageBase;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 作业提交 / 批阅作业提交entity
 */
public class HomeworkInfoFinishBean implements Serializable {

    /**
     * Fixes the serialization identity of the class. Changing this number makes instances
     * serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2908909718997745185L;

    /**
     * audioList : [{"audioId":1,"audio":"string","audioTime":3,"vdoId":1}]
     * ctId : 4
     * ctrId : 13
     * guardianTel : string
     * img : string
     * imgList : [{"imgId":1,"img":"string","vdoId":1}]
     * keyword : string
     * page : 1
     * recordCount : 15
     * rows : 5
     * siId : 111
     */

    private String completionTime;
    /**
     * Every scalar here is a String, including page, rows, recordCount and siId, which the sample
     * above shows as numbers, so callers must parse them themselves. For example,
     * Integer.parseInt(getRows()) turns "5" into 5 but throws NumberFormatException for null or
     * non-numeric text.
     */
    private String ctId;
    private String ctrId;
    private String guardianTel;
    private String img;
    private String keyword;
    private String page;
    private String recordCount;
    private String rows;
    private String siId;
    /**
     * completionTime, studentName, studentTel and token do not appear in the sample block above;
     * they are carried alongside the fields it lists.
     */
    private String studentName;
    private String studentTel;
    private String token;
    private List<AudioBase2> audioList;
    private List<ImageBase> imgList;

    /**
     * Returns the static serialization constant, so the result is the same for every instance and
     * reflects no per-object state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<AudioBase2> getAudioList() {
        return audioList;
    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through getAudioList; null is kept as given.
     */
    public void setAudioList(List<AudioBase2> audioList) {
        this.audioList = audioList;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getCtId() {
        return ctId;
    }

    public void setCtId(String ctId) {
        this.ctId = ctId;
    }

    public String getCtrId() {
        return ctrId;
    }

    public void setCtrId(String ctrId) {
        this.ctrId = ctrId;
    }

    public String getGuardianTel() {
        return guardianTel;
    }

    public void setGuardianTel(String guardianTel) {
        this.guardianTel = guardianTel;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<ImageBase> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImageBase> imgList) {
        this.imgList = imgList;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getSiId() {
        return siId;
    }

    public void setSiId(String siId) {
        this.siId = siId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentTel() {
        return studentTel;
    }

    public void setStudentTel(String studentTel) {
        this.studentTel = studentTel;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
