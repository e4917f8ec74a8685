/*
 * Receives either the fetched Version or the failed Retrofit call and its error.
 */
package com.dravero.youxiaobang.utils.version.callback;

import custom.base.entity.Version;

import retrofit2.Call;

public interface OnVersionListener {
    void onGetVersion(Version version);
    void onGetVersionFail(Call call, Throwable t);
}
