package custom.frame.http.data;

/**
 * describe：NetCode
 */

public interface BaseNetCode {
    /** 0:正常响应*/
    int RESPONSE_SUCCESS = 0;
}
