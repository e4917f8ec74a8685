/*
 * Delegates each HttpManager call unchanged to the manager obtained from x.http(), returning that
 * manager's Cancelable or synchronous result as it is.
 */
package com.dravero.youxiaobang.net;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils HttpManager that passes every call on to the manager x.http() returns when it is made
 * (xUtils' own manager is final), so subclasses can add to single calls.
 */
public class XUtilsHttpManager implements HttpManager {
    private final HttpManager httpManager;

    public XUtilsHttpManager() {
        // The manager is fetched once and kept in a final field, so each call on an instance goes
        // to the same manager, even if x.http() later returns another one.
        httpManager = x.http();
    }

    @Override
    public <T> Callback.Cancelable get(RequestParams entity, Callback.CommonCallback<T> callback) {
        return httpManager.get(entity, callback);
    }

    @Override
    public <T> Callback.Cancelable post(RequestParams entity, Callback.CommonCallback<T> callback) {
        return httpManager.post(entity, callback);
    }

    @Override
    public <T> Callback.Cancelable request(HttpMethod method, RequestParams entity, Callback.CommonCallback<T> callback) {
        return httpManager.request(method, entity, callback);
    }

    @Override
    public <T> T getSync(RequestParams entity, Class<T> resultType) throws Throwable {
        return httpManager.getSync(entity, resultType);
    }

    @Override
    public <T> T postSync(RequestParams entity, Class<T> resultType) throws Throwable {
        return httpManager.postSync(entity, resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams entity, Class<T> resultType) throws Throwable {
        return httpManager.requestSync(method, entity, resultType);
    }

    /**
     * The two requestSync overloads differ only in taking the result type as a Class or as a
     * TypedCallback; each is forwarded as its own call, and any Throwable from the delegate
     * reaches the caller.
     */
    @Override
    public <T> T requestSync(HttpMethod method, RequestParams entity, Callback.TypedCallback<T> callback) throws Throwable {
        return httpManager.requestSync(method, entity, callback);
    }
}
