package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import android.app.Activity;
import android.content.Context;

/**
 * Third-party login, account binding, and the device login named logout.
 */
public interface SocialLoginView {
    void bindAccount(String accountName, String accountPwd);

    void loginWithPlatform(Activity activity, String platform);

    void logout(Context context);
}
