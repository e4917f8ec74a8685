/*
 * Read-only pair of a guardian's name and phone number, with no setters and only the default
 * constructor.
 */
package com.dravero.youxiaobang.entity;

/**
 * 家长信息（studentParentInfo/queryFromId）
 */
public class ParentInfoBean {
    private String guardianName;
    private String guardianTel;

    public String getGuardianName() {
        return guardianName;
    }

    public String getGuardianTel() {
        return guardianTel;
    }
}
