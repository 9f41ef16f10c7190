package com.brabevio.sdk.oversea.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.facebook.core.FacebookBaseImpl;
import com.brabevio.sdk.oversea.facebook.core.FacebookSdkHelper;

import java.util.Arrays;

/**
 * The type Facebook login impl.
 */
public class FacebookLoginImpl extends FacebookBaseImpl {
    /**
     * The constant loginRequestCode.
     */
    static final int loginRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();

    /**
     * Created lazily under the class lock in getInstance, so there is one per process.
     */
    private static FacebookLoginImpl instance = null;

    /** The FacebookSdkHelper's CallbackManager, which login results go through. */
    CallbackManager sharedCallbackManager = null;

    /**
     * Takes the helper's CallbackManager, so FacebookSdkHelper has to be usable before the first
     * getInstance call. The result hook for loginRequestCode is registered only once, here.
     */
    private FacebookLoginImpl() {
        sharedCallbackManager = FacebookSdkHelper.getInstance().callbackManager;
        TLCallbackManager.getInstance().registerCallbackImpl(loginRequestCode, new FacebookLoginResultCallback(this));
    }

    /**
     * Get instance facebook login impl.
     *
     * @return the facebook login impl
     */
    public static FacebookLoginImpl getInstance() {
        synchronized (FacebookLoginImpl.class) {
            if (instance == null) {
                instance = new FacebookLoginImpl();
            }

            return instance;
        }
    }

    /**
     * Log out.
     */
    public static void logOut() {
        LogUtils.d("登出账号");
        LoginManager.getInstance().logOut();
    }

    /**
     * Login.
     *
     * @param activity the activity
     * @param callback the callback
     */
    public final void login(Activity activity, TSdkCallback callback) {
        LogUtils.d("TRFacebookLoginImpl -->login");
        // With a null manager, no FacebookLoginCallback is registered for this login.
        if (sharedCallbackManager != null) {
            LoginManager.getInstance().registerCallback(sharedCallbackManager, new FacebookLoginCallback(this, callback));
        }

        // clear any previous session before logging in again
        LoginManager.getInstance().logOut();
        // Requests only the read permissions in defaultPermissions, which are public_profile and
        // email.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(defaultPermissions));
    }
}
