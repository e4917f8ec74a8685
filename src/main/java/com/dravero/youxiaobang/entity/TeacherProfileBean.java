/*
 * Holds a teacher's profile as a flat set of fields covering identity, contact details, identity
 * documents, banking, household registration, spouse, signing and credit data. Each setter stores
 * its argument unchanged. Each getter returns the stored value with no null defaulting or
 * validation. The class implements no serialization interface, so moving it between components
 * relies on whatever mapping the caller uses.
 */
package com.dravero.youxiaobang.entity;

import java.util.List;

public class TeacherProfileBean {
    /**
     * teId and siId are ints, so a missing value reads as 0, while the String fields read as null.
     */
    private int teId;
    private int siId;
	private String img;
    private String jobNumber;//工号
    /**
     * classList is one String while positionList is a typed list; nothing here splits classList
     * into entries.
     */
    private String classList;//班级列表
    /**
     * The element type is the nested PositionLisBean of LoginResultBean, so this list shares its
     * shape with that class's position entries.
     */
    private List<LoginResultBean.PositionLisBean> positionList;//职位列表
    private String name;
    private String mobileTel;
    /**
     * loginFlag, teacherIdentity and workMode are raw ints; no constants or range checks exist
     * here, so any int is accepted.
     */
    private int loginFlag;
    private String sex;// 性别
    private String schoolName;// 学校名称
    /**
     * age is stored on its own and is not computed from birthDay; the two can disagree if set
     * separately.
     */
    private int age;// 年龄
    private String birthDay;// 出生日期
    private String idNumber;// 身份证号
    private int teacherIdentity;// 教师身份
    private String wechatNumber;// 微信号码
    private String qqNumber;// QQ号码
    private String email;// 邮箱
    private String bankCardNumbe;// 银行卡号
    private String bankName;// 开户行名称
    private String domicile;// 户籍
    private String areaPolice;// 地区户籍所在地
    private String workingHours;// 工作时间
    private String initialEducation;// 初始教育背景
    //配偶状态
    private String spouseName;// 配偶姓名
    private String spouseSex;// 配偶性别
    private String spouseBirthDay;// 配偶生日
    private String spouseDomicile; //配偶户籍
    private String spouseWorkUnit;// 配偶工作单位
    //签约信息
    private int workMode;// 工作模式
    private String corporateName;// 企业代表人
    private String corporateTel;
    private String corporateBankCardNumber;// 银行账户
    private String corporateBankName;// 开户行
    //信用信息
    private int integral;// 积分
    /**
     * checkTime is a String, so any time format set by the caller is returned as is.
     */
    private String checkTime;//上次审核时间
    /**
     * Returns the stored list reference, so changes made by the caller alter this profile's list
     * too; null is returned when no list was set.
     */
    public List<LoginResultBean.PositionLisBean> getPositionList() {
        return positionList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setPositionList(List<LoginResultBean.PositionLisBean> positionList) {
        this.positionList = positionList;
    }

    public String getClassList() {
        return classList;
    }

    public void setClassList(String classList) {
        this.classList = classList;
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

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Returns 0 when age was never set, which cannot be told apart from an explicit 0.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getTeacherIdentity() {
        return teacherIdentity;
    }

    public void setTeacherIdentity(int teacherIdentity) {
        this.teacherIdentity = teacherIdentity;
    }

    public String getWechatNumber() {
        return wechatNumber;
    }

    public void setWechatNumber(String wechatNumber) {
        this.wechatNumber = wechatNumber;
    }

    public String getQqNumber() {
        return qqNumber;
    }

    public void setQqNumber(String qqNumber) {
        this.qqNumber = qqNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Getter and setter keep the bankCardNumbe spelling of the field, so code calling them must
     * use that exact name.
     */
    public String getBankCardNumbe() {
        return bankCardNumbe;
    }

    public void setBankCardNumbe(String bankCardNumbe) {
        this.bankCardNumbe = bankCardNumbe;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getAreaPolice() {
        return areaPolice;
    }

    public void setAreaPolice(String areaPolice) {
        this.areaPolice = areaPolice;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    /**
     * workingHours is a String, not a numeric or time type, so the caller decides its format.
     */
    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    public String getInitialEducation() {
        return initialEducation;
    }

    public void setInitialEducation(String initialEducation) {
        this.initialEducation = initialEducation;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public String getSpouseSex() {
        return spouseSex;
    }

    public void setSpouseSex(String spouseSex) {
        this.spouseSex = spouseSex;
    }

    public String getSpouseBirthDay() {
        return spouseBirthDay;
    }

    public void setSpouseBirthDay(String spouseBirthDay) {
        this.spouseBirthDay = spouseBirthDay;
    }

    public String getSpouseDomicile() {
        return spouseDomicile;
    }

    public void setSpouseDomicile(String spouseDomicile) {
        this.spouseDomicile = spouseDomicile;
    }

    public String getSpouseWorkUnit() {
        return spouseWorkUnit;
    }

    public void setSpouseWorkUnit(String spouseWorkUnit) {
        this.spouseWorkUnit = spouseWorkUnit;
    }

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public String getCorporateTel() {
        return corporateTel;
    }

    public void setCorporateTel(String corporateTel) {
        this.corporateTel = corporateTel;
    }

    public String getCorporateBankCardNumber() {
        return corporateBankCardNumber;
    }

    public void setCorporateBankCardNumber(String corporateBankCardNumber) {
        this.corporateBankCardNumber = corporateBankCardNumber;
    }

    public String getCorporateBankName() {
        return corporateBankName;
    }

    public void setCorporateBankName(String corporateBankName) {
        this.corporateBankName = corporateBankName;
    }

    /**
     * integral is an int that defaults to 0; the setter takes negatives too.
     */
    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    /**
     * The schoolName accessors are placed last but map to the field declared beside sex.
     */
    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
