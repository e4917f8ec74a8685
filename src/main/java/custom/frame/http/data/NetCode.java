package custom.frame.http.data;

/**
 * describe：NetCode
 */

public interface NetCode extends BaseNetCode{
    /**
     * 100:tokenTime过期
     */
    int TOKEN_TIME_OUT = 100;

    /**
     * 101:用户验签失败
     */
    int SIGN_VERIFY_FAIL = 101;

    /**
     * 102:非法请求-非ajax请求
     */
    int MUST_USE_AJAX_REQUEST = 102;

    /**
     * 103:传参token失效
     */
    int TOKAN_INVALID = 103;

    /**
     * 104:不是登录接口缺少token
     */
    int LACK_TOKEN = 104;

    /**
     * 105:登录成功后token验证失败
     */
    int TOKEN_VERIFY_FAIL = 105;

    /**
     * 10004:非公司账号
     */
    int ACCOUNT_NOT_EXIST = 10004;

    /**
     * 10009:用户Id不能为空
     */
    int USER_ID_EMPTY = 10009;

    /**
     * 80004:非法请求
     */
    int ILLEGALITY_REQUEST = 80004;

    /**
     * 500:服务器异常
     */
    int SYSTEM_ERROR = 500;

    /**
     * 没有权限
     */
    int DONT_HAVE_AUTH = 108;

    /**
     * 客户端时间与服务器时间校验失败
     */
    int TIME_FAIL = 109;
}
