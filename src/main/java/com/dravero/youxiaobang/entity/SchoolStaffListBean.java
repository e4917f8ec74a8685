/*
 * Records one school-building repair work order through its stages: report, review, dispatch,
 * receipt, completion and evaluation, each with its own person and time fields. A list of state
 * records and the school name are added for display. The bean is Serializable, so Java object
 * serialization also writes stateList, which works only if that list and its elements are
 * serializable too. Nothing here enforces that stage times follow one another or that a later
 * stage is filled only after an earlier one.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;
import java.util.List;

/**校舍报修工单-实体类*/
public class SchoolStaffListBean implements Serializable {
    private int slrId ;     //校舍报修ID
    private int siId;   //学校ID
    private int teId; //教师ID
    private String repairTime ;  //报修时间
    private String repairMemo; //报修说明
    private String checkMan; //审核管理员
    private String checkTime; //审核时间
    /**
     * isRepair and isQualified are int flags, and no setter restricts their values, so 2 is stored
     * as given.
     */
    private int isRepair; //是否需要维修(0:否 1:是)
    private String sendMan ;    //发单人

    private String sendTime ; //发送时间
    /**
     * repairManId is an int reference to the repairer, while completionPerson is a name String,
     * and the two are not kept in sync here.
     */
    private int repairManId ;
    private String receivingTime ; //维修接收时间
    private String completionPerson ;//维修完成人员
    private String completionTime ; //维修完成时间
    private String completionResult ; //维修结果情况
    private String appraiserMan ; //客评人员
    private String appraiserTime ; //客评时间
    private int isQualified;  //是否合格
    /**
     * Each of the two image fields holds several addresses joined by commas in one String. Nothing
     * here splits them, so a caller splitting "a.jpg,b.jpg" on "," gets two entries.
     */
    private String imgListFirstUp;   //图片 逗号区分
    private String imgListLastUp;   //图片 逗号区分

    private String mobileTel;   //申请人电话

    //-------------------自定义-------------------
    private String schoolName; //学校名称
    /**
     * The setter keeps the caller's list itself and the getter returns that same object, so a
     * change made through either side is seen by both.
     */
    private List<RepairRecordBean.StateBean> stateList; //记录

    /**
     * The explicit no-argument constructor leaves every field at its Java default: ints 0, and the
     * Strings and the list null.
     */
    public SchoolStaffListBean() {
    }

    public List<RepairRecordBean.StateBean> getStateList() {
        return stateList;
    }

    public void setStateList(List<RepairRecordBean.StateBean> stateList) {
        this.stateList = stateList;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getSlrId() {
        return slrId;
    }

    public void setSlrId(int slrId) {
        this.slrId = slrId;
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

    public String getRepairTime() {
        return repairTime;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public String getRepairMemo() {
        return repairMemo;
    }

    public void setRepairMemo(String repairMemo) {
        this.repairMemo = repairMemo;
    }

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(int isRepair) {
        this.isRepair = isRepair;
    }

    public String getSendMan() {
        return sendMan;
    }

    public void setSendMan(String sendMan) {
        this.sendMan = sendMan;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getRepairManId() {
        return repairManId;
    }

    public void setRepairManId(int repairManId) {
        this.repairManId = repairManId;
    }

    public String getReceivingTime() {
        return receivingTime;
    }

    public void setReceivingTime(String receivingTime) {
        this.receivingTime = receivingTime;
    }

    public String getCompletionPerson() {
        return completionPerson;
    }

    public void setCompletionPerson(String completionPerson) {
        this.completionPerson = completionPerson;
    }

    public String getCompletionTime() {
        return completionTime;
    }

    public void setCompletionTime(String completionTime) {
        this.completionTime = completionTime;
    }

    public String getCompletionResult() {
        return completionResult;
    }

    public void setCompletionResult(String completionResult) {
        this.completionResult = completionResult;
    }

    public String getAppraiserMan() {
        return appraiserMan;
    }

    public void setAppraiserMan(String appraiserMan) {
        this.appraiserMan = appraiserMan;
    }

    public String getAppraiserTime() {
        return appraiserTime;
    }

    public void setAppraiserTime(String appraiserTime) {
        this.appraiserTime = appraiserTime;
    }

    public int getIsQualified() {
        return isQualified;
    }

    public void setIsQualified(int isQualified) {
        this.isQualified = isQualified;
    }

    public String getImgListFirstUp() {
        return imgListFirstUp;
    }

    public void setImgListFirstUp(String imgListFirstUp) {
        this.imgListFirstUp = imgListFirstUp;
    }

    public String getImgListLastUp() {
        return imgListLastUp;
    }

    public void setImgListLastUp(String imgListLastUp) {
        this.imgListLastUp = imgListLastUp;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }
}
