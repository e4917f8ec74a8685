/*
 * Three update levels exposed through EnumStandard, each with the string code returned by getValue
 * and a description; VersionManager.getUpdateType picks one of them.
 */
package com.dravero.youxiaobang.utils.version;

import custom.frame.Enum.EnumStandard;

public enum UpdateType implements EnumStandard<String> {
    NONE("100", "不更新"),
    NORMAL("101", "常规提示更新"),
    FORCE("102", "强制更新");
    String value;
    String describe;

    UpdateType(String value, String describe) {
        this.value = value;
        this.describe = describe;
    }

    @Override
    public String getDescribe() {
        return describe;
    }

    @Override
    public String getValue() {
        return value;
    }
}
