/*
 * Base that each channel login implementation extends; login is required, and loginOut does
 * nothing unless a subclass overrides it.
 */
package com.brabevio.sdk.oversea.core.login;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;

/**
 * A channel's LOGIN component. login reports 2001 (data {"uid","name","email"}), 2002 or 2003.
 */
public abstract class TLSdkAbsLogin {

    public abstract void login(Activity activity, TSdkCallback callback);

    public void loginOut(TSdkCallback callback) {
    }
}
