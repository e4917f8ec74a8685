/*
 * Turns Retrofit's callback into outcome hooks for requests that return a BaseResponse wrapper.
 * onResponse and onFailure are final, so subclasses must implement onResponseSuccess and may
 * override the error, code-error and cancel hooks, which do nothing by default. A body whose state
 * is RESPONSE_SUCCESS (0) goes to onResponseSuccess and any other state goes to
 * onResponseCodeError. A missing body or an uncancelled failure goes to onResponseError, and a
 * failure of a cancelled call goes to onResponseCancel.
 */
package custom.frame.http.listener;

import custom.base.entity.base.BaseResponse;
import custom.base.log.MLog;
import custom.frame.http.data.NetCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe：ResponseListener
 */

public abstract class ResponseListener<T> implements Callback<BaseResponse<T>>, NetCode {

    @Override
    final public void onResponse(Call call, Response response) {

        BaseResponse<T> baseResponse = (BaseResponse<T>) response.body();
        MLog.d("requestReponse",baseResponse);
        // Retrofit leaves body() null for non-2xx replies, so these replies are reported here as a
        // network error.
        if (baseResponse == null) {
            onResponseError(call, new Throwable("网络错误->baseResponse为空"));
        } else {
            switch (baseResponse.getState()) {
                case RESPONSE_SUCCESS:
                    onResponseSuccess(call, baseResponse);
                    break;
                default:
                    onResponseCodeError(call, baseResponse);
                    break;
            }
        }


    }

    @Override
    final public void onFailure(Call call, Throwable t) {
        MLog.e(t.getMessage());
        if (call.isCanceled()) {
            onResponseCancel(call, t);
        } else {
            onResponseError(call, t);
        }
    }

    /**
     * 请求成功
     *
     * @param call         call
     * @param baseResponse 接口回调bean对象
     */
    public abstract void onResponseSuccess(Call call, BaseResponse<T> baseResponse);

    /**
     * 请求异常或失败,需要刷新token的操作重写
     *
     * @param call
     * @param t
     */
    public void onResponseError(Call call, Throwable t) {
    }


    /**
     * 返回码错误
     *
     * @param call           call
     * @param baseResponse 接口回调bean对象
     */
    public void onResponseCodeError(Call call, BaseResponse<T> baseResponse){

    }


    public void onResponseCancel(Call call, Throwable t) {
    }


}
