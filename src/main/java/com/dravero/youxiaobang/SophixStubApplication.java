/*
 * Runs first as the process application and configures the hot-fix manager in attachBaseContext
 * with the app version and secret metadata before handing over. The @SophixEntry annotation on the
 * nested stub names LApplication as the real application.
 */
package com.dravero.youxiaobang;

import android.content.Context;
import android.support.annotation.Keep;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

public class SophixStubApplication extends SophixApplication {
    // 此处SophixEntry应指定真正的Application，并且保证RealApplicationStub类名不被混淆。
    String IDSECRET="YOUR_SOPHIX_APP_ID";
    String APPSECRET="YOUR_SOPHIX_APP_SECRET";
    String RSASECRET="YOUR_SOPHIX_RSA_SECRET";
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Falls back to "0.0.0" if the package info lookup throws; the exception is swallowed.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(IDSECRET, APPSECRET, RSASECRET)
                .setAesKey(null)
                .setEnableDebug(false)
                .initialize();
    }

    @SophixEntry(LApplication.class)
    @Keep
    static class RealApplicationStub {}
}
