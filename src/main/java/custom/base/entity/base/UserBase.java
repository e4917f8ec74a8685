/*
 * Empty serializable base for user data; it declares no fields of its own.
 */
package custom.base.entity.base;

import java.io.Serializable;

/**
 * 登录接口返回的用户（AppApi.login 的 data）
 */
public class UserBase implements Serializable {

    private static final long serialVersionUID = 1L;
}
