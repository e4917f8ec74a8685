/*
 * Holds one repair record: schoolName, siId, slrId and teId, the names and phone numbers of
 * several parties, a set of time strings, two int flags, and a stateList of StateBean entries,
 * each carrying Memo, Name, Tel, ToName, ToTel and Time. The outer class and StateBean only store
 * and return values; nothing is parsed, checked or derived. The stateList is the only nested
 * collection, and its elements need an enclosing RepairRecordBean because StateBean is an inner
 * class.
 */
package com.dravero.youxiaobang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 报修记录接口
 */
public class RepairRecordBean implements Serializable {
    /**
     * appraiserMan : string
     * bxName : string
     * checkMan : string
     * completionPerson : string
     * completionResult : string
     * grName : string
     * grmobileTel : string
     * imgListFirstUp : string
     * imgListLastUp : string
     * isQualified : 0
     * isRepair : 0
     * mobileTel : string
     * pgName : string
     * pgmobileTel : string
     * psName : string
     * psmobileTel : string
     * repairManId : 0
     * repairMemo : string
     * schoolName : string
     * sendMan : string
     * shName : string
     * shmobileTel : string
     * siId : 0
     * slrId : 0
     * stateList : [{"Memo":"string","Name":"string","Tel":"string","ToName":"string","ToTel":"string","Time":"string"}]
     * teId : 0
     */

    private String appraiserMan;
    /**
     * None of the time fields (appraiserTime, checkTime, completionTime, receivingTime,
     * repairTime, sendTime) appears in the sample block above. All of them are plain Strings, so
     * no date format is checked or parsed here.
     */
    private String appraiserTime;
    /**
     * bxName has no phone field of its own. The other named parties come in pairs (shName with
     * shmobileTel, pgName with pgmobileTel, grName with grmobileTel, psName with psmobileTel),
     * while mobileTel stands alone.
     */
    private String bxName;
    private String checkMan;
    private String checkTime;
    private String completionPerson;
    private String completionResult;
    private String completionTime;
    private String grName;
    private String grmobileTel;
    /**
     * imgListFirstUp and imgListLastUp each hold a single String, shown as "string" in the sample,
     * so any splitting into several images is left to the caller.
     */
    private String imgListFirstUp;
    private String imgListLastUp;
    /**
     * isQualified and isRepair are int flags that default to 0, the value the sample shows. A
     * record where they were never set therefore reads the same as one explicitly set to 0.
     */
    private int isQualified;
    private int isRepair;
    private String mobileTel;
    private String pgName;
    private String pgmobileTel;
    private String psName;
    private String psmobileTel;
    private String receivingTime;
    /**
     * repairManId is an int, whereas checkMan, sendMan, appraiserMan and completionPerson are held
     * only as name Strings, so those cannot be matched to repairManId by type.
     */
    private int repairManId;
    private String repairMemo;
    private String repairTime;
    private String schoolName;
    private String sendMan;
    private String sendTime;
    private String shName;
    private String shmobileTel;
    private int siId;
    private int slrId;
    private int teId;
    /**
     * stateList stays null until setStateList is called. The setter keeps the caller's list
     * reference, so edits to that list are visible through getStateList.
     */
    private List<StateBean> stateList;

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

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getBxName() {
        return bxName;
    }

    public void setBxName(String bxName) {
        this.bxName = bxName;
    }

    public String getShmobileTel() {
        return shmobileTel;
    }

    public void setShmobileTel(String shmobileTel) {
        this.shmobileTel = shmobileTel;
    }

    public String getShName() {
        return shName;
    }

    public void setShName(String shName) {
        this.shName = shName;
    }

    public String getPgmobileTel() {
        return pgmobileTel;
    }

    public void setPgmobileTel(String pgmobileTel) {
        this.pgmobileTel = pgmobileTel;
    }

    public String getPgName() {
        return pgName;
    }

    public void setPgName(String pgName) {
        this.pgName = pgName;
    }

    public String getGrmobileTel() {
        return grmobileTel;
    }

    public void setGrmobileTel(String grmobileTel) {
        this.grmobileTel = grmobileTel;
    }

    public String getGrName() {
        return grName;
    }

    public void setGrName(String grName) {
        this.grName = grName;
    }

    public String getPsmobileTel() {
        return psmobileTel;
    }

    public void setPsmobileTel(String psmobileTel) {
        this.psmobileTel = psmobileTel;
    }

    public String getPsName() {
        return psName;
    }

    public void setPsName(String psName) {
        this.psName = psName;
    }

    public List<StateBean> getStateList() {
        return stateList;
    }

    public void setStateList(List<StateBean> stateList) {
        this.stateList = stateList;
    }

    /**
     * This is a non-static inner class, so every StateBean holds a hidden reference to its
     * enclosing RepairRecordBean. Serializing a StateBean therefore also serializes the whole
     * outer record, and code outside the class must create one as record.new StateBean().
     */
    public class StateBean implements Serializable {
        /**
         * Memo : string
         * Name : string
         * Tel : string
         * ToName : string
         * ToTel : string
         * Time : string
         */

        private String Memo;
        /**
         * The fields keep the capitalized keys of the sample block (Memo, Name, Tel, ToName,
         * ToTel, Time), while the accessors use the usual getName/setName form. Renaming a field
         * changes the key seen by anything that maps by field name.
         */
        private String Name;
        private String Tel;
        private String Time;
        private String ToName;
        private String ToTel;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            // Assigning without this works only because the lowercase parameter does not shadow
            // the capitalized field. If the parameter were renamed to Name, this line would assign
            // the parameter to itself and leave the field unchanged; the other five setters rely
            // on the same difference.
            Name = name;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public String getMemo() {
            return Memo;
        }

        public void setMemo(String memo) {
            Memo = memo;
        }

        public String getToTel() {
            return ToTel;
        }

        public void setToTel(String toTel) {
            ToTel = toTel;
        }

        public String getToName() {
            return ToName;
        }

        public void setToName(String toName) {
            ToName = toName;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String tel) {
            Tel = tel;
        }
    }
}
