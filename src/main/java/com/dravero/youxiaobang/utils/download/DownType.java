/*
 * Enumerates download categories, each pairing a string code, which downFile stores as a record's
 * type via getValue, with a readable description.
 */
package com.dravero.youxiaobang.utils.download;

import custom.frame.Enum.EnumStandard;

public enum DownType implements EnumStandard<String> {

    NORMAL("1","常规文件"),
    SHARE_FILE("2","专利文件类型"),
    PATENT("3","专利文件类型"),
    SPLASH("4","欢迎页携带的附件")
    ;

    private String type;
    private String describe;

    DownType(String type, String describe) {
        this.type = type;
        this.describe = describe;
    }


    @Override
    public String getValue() {
        return type;
    }


    @Override
    public String getDescribe() {
        return describe;
    }
}
