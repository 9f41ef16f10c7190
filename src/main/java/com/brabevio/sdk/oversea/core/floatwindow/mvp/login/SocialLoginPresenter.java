/*
 * Runs logins through LoginManager by account, by third-party platform or by device. It reports
 * the outcome both to the view and to the SDK-wide callback on TSdkCore. Account logins pass this
 * presenter as the listener, so onLoginSuccess and onLoginFailed run directly; platform and device
 * logins use separate listener objects. On success the view receives 1 and the callback gets an
 * SDKResult with code 2001 and the uid. On failure the view shows the message and the callback
 * gets 2002 with a null uid.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;
import android.content.Context;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginActions;
import com.brabevio.sdk.oversea.core.manager.LoginListener;
import com.brabevio.sdk.oversea.core.manager.LoginManager;

public class SocialLoginPresenter implements LoginActions, LoginListener {
    private Activity activity;
    LoginView view;

    public SocialLoginPresenter(Activity activity, LoginView view) {
        this.activity = activity;
        this.view = view;
    }

    // Maps a third-party platform name to its login type, 0 when the platform is not known.
    static int getPlatformType(SocialLoginPresenter presenter, String platform) {
        // Matching is exact and case-sensitive, e.g. "facebook" falls through to 0, and a null
        // platform also gives 0.
        if ("Facebook".equals(platform)) {
            return 3;
        }
        if ("Line".equals(platform)) {
            return 5;
        }
        if ("Google".equals(platform)) {
            return 6;
        }
        if ("OPPO".equals(platform)) {
            return 7;
        }
        return 0;
    }

    @Override
    public final void loginWithPlatform(Activity activity, String platform) {
        // The platform name is also handed to PlatformLoginListener, which keeps it for the
        // result.
        LoginManager.getInstance().loginWithThirdParty(activity, platform, new PlatformLoginListener(this, platform));
    }

    @Override
    public final void deviceLogin(Context context) {
        // Starts a device login through QuickLoginListener.
        LoginManager.getInstance().deviceLogin(context, new QuickLoginListener(this));
    }

    @Override
    public void onLoginSuccess(String uid, int loginType) {
        // The view is notified before the SDK callback.
        this.view.onLoginSuccess(1);
        // The SDK callback is optional; when it is null, only the view hears of the login.
        if (TSdkCore.getInstance().callback != null) {
            TSdkCore.getInstance().callback.onResult(new SDKResult(2001, uid, "login success"));
        }
    }

    @Override
    public final void loginWithAccount(String accountName, String accountPwd) {
        // Passes this presenter as the listener, so the result arrives in onLoginSuccess or
        // onLoginFailed.
        LoginManager.getInstance().loginWithAccount(accountName, accountPwd, this);
    }

    @Override
    public void onLoginFailed(String errorMessage) {
        this.view.showError(errorMessage);
        if (TSdkCore.getInstance().callback != null) {
            // Failure results carry no uid.
            TSdkCore.getInstance().callback.onResult(new SDKResult(2002, null, errorMessage));
        }
    }
}
