/*
 * Base xUtils string callback that unwraps the server's JSON envelope. On a response it parses the
 * body, reads the state through BaseBean, and passes either the data string to success or the
 * reason string to fail. A body that fails to parse is logged and ends in a short toast. Transport
 * errors show the exception message as a long toast. Cancellation and finishing do nothing, so
 * subclasses implement only success and fail.
 */
package com.dravero.youxiaobang.common;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dravero.youxiaobang.entity.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public abstract class NetCallback implements Callback.CommonCallback<String> {
    @Override
    public void onSuccess(String result) {
        Log.i("getData", "onSuccess: "+result);
        try {
            // The body is parsed twice: JSONObject pulls data or reason as raw strings, while Gson
            // maps the envelope to read the state.
            JSONObject jo = new JSONObject(result);
            BaseBean bean = new Gson().fromJson(result, BaseBean.class);
            //状态为0时把data交给外部，否则把失败原因交给外部
            if ("0".equals(bean.getState())) {
                // getString throws JSONException when the key is absent, which lands in the catch
                // below, so neither success nor fail is called.
                success(jo.getString("data"));
            } else {
                fail(jo.getString("reason"));
            }
        } catch (JSONException | JsonSyntaxException e) {
            e.printStackTrace();
            ToastUtils.showShort("\u670d\u52a1\u5668\u7e41\u5fd9");
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ToastUtils.showLong(ex.getMessage());
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            int responseCode = httpEx.getCode();
            String responseMsg = httpEx.getMessage();
            String errorResult = httpEx.getResult();
        }
        /**
         * 这里是网络的链接错误，网络状态不佳等其他网络问题，只要请求不到数据，都会走这里
         */

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        /**
         * 这里是当一个请求被取消后的方法
         */
    }

    /**
     * 当状态码为0的时候，基类会把返回json中的data字段传递到这里，由子类决定如何使用这个数据。
     */
    public abstract void success(String data);

    /**
     * 当状态码不为0的时候，基类会把返回json中的reason字段传递到这里。
     */
    public abstract void fail(String reason);

    @Override
    public void onFinished() {
        /**
         * 这里是方法结束的回调，可以在这里做一些释放资源的工作
         */
    }
}
