/*
 * Presenter contract for three login paths: name and password, a named third-party platform
 * started from an Activity, or the device alone.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import android.app.Activity;
import android.content.Context;

/**
 * Account, third-party and device login.
 */
public interface LoginActions {
    void loginWithAccount(String accountName, String accountPwd);

    void loginWithPlatform(Activity activity, String platform);

    void deviceLogin(Context context);
}
