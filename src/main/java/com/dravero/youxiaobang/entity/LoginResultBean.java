/*
 * Holds a token, keyword and checkTime together with profile fields (teId, siId, name, mobileTel,
 * jobNumber, img), two int codes, and two lists whose elements are the nested PositionLisBean and
 * SchoolLeaderShipBean types. The outer class and both nested types only store and return values;
 * nothing is derived. Unlike several sibling entity classes, none of these three types implements
 * Serializable.
 */
package com.dravero.youxiaobang.entity;

import java.util.List;

public class LoginResultBean {
    /**
     * isMember and teacherIdentity are int codes that read as 0 when unset, so an explicit 0
     * cannot be told apart from a missing value.
     */
    private int isMember;

    private String checkTime;

    private String keyword;

    private String token;

    /**
     * teId and siId are ints here, whereas NotificationBean keeps siId as a String, so matching
     * the two needs a conversion.
     */
    private int teId;

    private int siId;

    private String img;

    private String jobNumber;

    private String name;

    private String mobileTel;

    private int teacherIdentity;

    /**
     * Both list fields start null, and the setters store the given reference without copying, so
     * callers must check for null before iterating.
     */
    private List<PositionLisBean> positionList;

    private List<SchoolLeaderShipBean> schoolLeadership;

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTeId() {
        return teId;
    }

    public void setTeId(int teId) {
        this.teId = teId;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public int getTeacherIdentity() {
        return teacherIdentity;
    }

    public void setTeacherIdentity(int teacherIdentity) {
        this.teacherIdentity = teacherIdentity;
    }

    public List<PositionLisBean> getPositionList() {
        return positionList;
    }

    public void setPositionList(List<PositionLisBean> positionList) {
        this.positionList = positionList;
    }

    public List<SchoolLeaderShipBean> getSchoolLeadership() {
        return schoolLeadership;
    }

    public void setSchoolLeadership(List<SchoolLeaderShipBean> schoolLeadership) {
        this.schoolLeadership = schoolLeadership;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing LoginResultBean.
     * Code outside the class must create one as loginResult.new PositionLisBean() rather than new
     * PositionLisBean().
     */
    public class PositionLisBean {
        private int poId;
        private String positionName;
        private int teId;

        public int getPoId() {
            return poId;
        }

        public void setPoId(int poId) {
            this.poId = poId;
        }

        public int getTeId() {
            return teId;
        }

        public void setTeId(int teId) {
            this.teId = teId;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }
    }

    /**
     * Repeats the fields of LeadershipBean but is a separate type, with no toString and no
     * Serializable, so neither can stand in for the other and copying between them is field by
     * field. Like PositionLisBean, it needs an enclosing LoginResultBean instance.
     */
    public class SchoolLeaderShipBean {
        private int slId;
        private int siId;
        private int teId;
        private int leaderType;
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
    }
}
