/*
 * Holds one request's response: an int state, a reason text, a server token and a payload of type
 * T. setState, setReason and setData return this object so calls can be chained, while setToken
 * returns nothing. toString prints a placeholder text in place of any null reason, token or data.
 */
package custom.base.entity.base;

import java.io.Serializable;

/**
 * 接口请求 返回的实体 T为泛型类型   此处对BaseResponse 对象设置泛型
 */

public class BaseResponse<T> implements Serializable {


    /**
     * 状态标示
     */
    int state;
    /**
     * 状态说明
     */
    String reason;
    /**
     * 服务端返回的 令牌
     */
    String token;
    /**
     * 返回的实体类
     */
    T data;

    public int getState() {
        return state;
    }

    public BaseResponse setState(int state) {
        this.state = state;
        return this;
    }

    public String getReason() {
        return reason;
    }

    public BaseResponse setReason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getToken() {

        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public T getData() {
        return data;
    }

    /**
     * Returns the raw BaseResponse type, so in a chain such as setData(x).getData() the result is
     * typed Object rather than T.
     */
    public BaseResponse setData(T data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "state=" + state +
                ", '" + (reason == null ? "msg为空" : ("reason=" + reason)) + '\'' +
                ", '" + (token == null ? "token为空" : ("token=" + token)) + '\'' +
                ", " + (data == null ? "data为空" : ("data=" + data.toString())) +
                '}';
    }
}
