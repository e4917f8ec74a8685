/*
 * Serializable holder for one int hot-fix type, with a getter, a setter and a toString that prints
 * the value.
 */
package com.dravero.youxiaobang.utils.hotifx;

import java.io.Serializable;

public class HotFix implements Serializable {

    private int hotFixType;

    public int getHotFixType() {
        return hotFixType;
    }

    public void setHotFixType(int hotFixType) {
        this.hotFixType = hotFixType;
    }

    @Override
    public String toString() {
        return "HotFix{" + "hotFixType=" + hotFixType + '}';
    }


}
