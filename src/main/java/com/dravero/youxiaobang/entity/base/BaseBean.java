package com.dravero.youxiaobang.entity.base;

/**
 * The reply envelope of mobileServer: state "0" with data, or another state with a reason. data
 * is any JSON value, so it is kept untyped.
 */
public class BaseBean {
    private String state;
    private String reason;
    private Object data;

    public String getState() {
        return state;
    }

    public String getReason() {
        return reason;
    }

    public Object getData() {
        return data;
    }
}
