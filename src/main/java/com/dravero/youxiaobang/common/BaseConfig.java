/*
 * Shared constants: the server base URL, two request codes, bundle and intent key names, a phone
 * number and the verification-code countdown.
 */
package com.dravero.youxiaobang.common;

public class BaseConfig {
    public static final String BASE_URL = "http://203.0.113.10:8080/mobileServer/";
    public static final int JW_SELECT_TEACHER_REQUEST_CODE = 255;
    public static final int HQ_SELECT_TEACHER_REQUEST_CODE = 241;

    public static final String TYPE = "type";
    public static final String DEFAULT_CHILD = "defaultChild";
    public static final String CURRENT_CHILD = "currentChild";
    public static final String SELECT_SCHOOL_TYPE = "selectSchoolType";

    public static final String TEL = "000-00000000";


    /**
     * Countdown in milliseconds: 60 * 1000 = 60000, one minute; the l suffix makes it a long
     * value.
     */
    public static Long VerificationCodeCountTime = 60 * 1000l;

}
