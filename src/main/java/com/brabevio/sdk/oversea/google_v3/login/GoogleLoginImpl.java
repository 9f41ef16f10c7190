/*
 * Runs Google Sign-In through a single shared GoogleApiClient and reports the outcome to a
 * TSdkCallback. connectClient builds and connects the client; login then registers a result
 * Callback with TLCallbackManager under a fixed request code and starts the sign-in activity. When
 * the activity result arrives, the Callback maps it to codes: 2001 with a JSON account object on
 * success, 2003 on cancel, and 2002 on any other failure. After a successful sign-in the client is
 * signed out again.
 */
package com.brabevio.sdk.oversea.google_v3.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.Callback;
import com.brabevio.sdk.oversea.core.callback.RequestCodeOffset;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.login.TLSdkAbsLogin;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * <h1>GoogleLoginImpl</h1></br>
 * <p>
 */
public class GoogleLoginImpl extends TLSdkAbsLogin {

    /**
     * The same code is used to start the sign-in activity and to register the Callback, which is
     * how the result is routed back to it.
     */
    private static int requestCode = RequestCodeOffset.GGLogin.toRequestCode();
    private static GoogleLoginImpl instance = null;
    private final String tag = "TRGoogleLoginImpl";
    /**
     * Set only by connectClient; login checks it to decide whether sign-in can start.
     */
    private GoogleApiClient apiClient;

    private GoogleLoginImpl() {
    }

    private GoogleApiClient buildApiClient(Activity activity) {
        String clientId = ResourcesUtils.getString("google_client_id", activity);
        LogUtils.d("client_id -->" + clientId);

        // Requests id, profile and email because reportAccountInfo reads getId, getDisplayName and
        // getEmail from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId().requestProfile().requestEmail()
                .build();

        return new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public static GoogleLoginImpl getInstance() {
        synchronized (GoogleLoginImpl.class) {
            if (instance == null) {
                instance = new GoogleLoginImpl();
            }

            return instance;
        }
    }

    /**
     * Builds a map with keys uid, name and email and passes it to the callback as Gson JSON under
     * code 2001.
     */
    private void reportAccountInfo(Activity activity, GoogleSignInAccount signInAccount, TSdkCallback sdkCallback) {
        Map<String, String> accountInfo = new HashMap<String, String>();
        accountInfo.put("uid", signInAccount.getId());
        accountInfo.put("name", signInAccount.getDisplayName());
        accountInfo.put("email", signInAccount.getEmail());

        sdkCallback.onResult(new SDKResult(2001, new Gson().toJson(accountInfo), "Login Success."));

        LogUtils.d(tag, "Login Success. accountInfo -->" + accountInfo.toString());
    }

    private void handleSignInResult(Activity activity, final GoogleSignInResult signInResult, TSdkCallback sdkCallback) {
        Log.i(tag, "handleSignInResult----" + signInResult.isSuccess() + signInResult.getStatus());
        if (signInResult.isSuccess()) {
            GoogleSignInAccount acct = signInResult.getSignInAccount();
            reportAccountInfo(activity, acct, sdkCallback);

            // Signing out right after reporting leaves no account signed in on the client, so the
            // next login runs a new sign-in.
            Auth.GoogleSignInApi.signOut(apiClient);

            Log.i(tag, "id--------" + acct.getId() + "----name----" + acct.getDisplayName() + "---email--" + acct.getEmail());
        } else {
            Log.e(tag, "Google login failed :" + "code=" + signInResult.getStatus());

            if (sdkCallback != null) {
                // Failure code 2002, with the sign-in status appended to the message.
                sdkCallback.onResult(new SDKResult(2002, null, "Login Google failed." + signInResult.getStatus()));
            }
        }
    }

    private void startSignInIntent(Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // The result returns through the activity's onActivityResult with this request code, which
        // the Callback from registerResultCallback handles.
        activity.startActivityForResult(signInIntent, requestCode);
    }

    public void connectClient(Activity activity, TSdkCallback sdkCallback) {
        // Each call builds a new client and replaces the previous one, which is disconnected.
        if (apiClient != null) {
            apiClient.disconnect();
        }
        apiClient = buildApiClient(activity);
        apiClient.connect();
    }

    public void registerResultCallback(final Activity activity, final TSdkCallback sdkCallback) {
        TLCallbackManager.getInstance().registerCallbackImpl(requestCode, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                LogUtils.d("resultCode -->" + resultCode);

                // This parse is used only for logging; the RESULT_OK branch parses the intent
                // again.
                GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (signInResult != null) {
                    Log.i(tag, "handleSignInResult :" + signInResult.isSuccess() + signInResult.getStatus());
                }

                // RESULT_OK goes to handleSignInResult for 2001 or 2002, RESULT_CANCELED gives
                // 2003, and any other code gives 2002.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        handleSignInResult(activity, Auth.GoogleSignInApi.getSignInResultFromIntent(data), sdkCallback);
                        return true;

                    case Activity.RESULT_CANCELED:
                        if (sdkCallback != null) {
                            sdkCallback.onResult(new SDKResult(2003, null, "Login Google failed..user Canceled"));
                        }
                        break;

                    default:
                        if (sdkCallback != null) {
                            sdkCallback.onResult(new SDKResult(2002, null, "Login Google failed."));
                        }
                        break;
                }

                // Every branch reports the result as handled.
                return true;
            }
        });
    }

    @Override
    public void login(Activity activity, TSdkCallback sdkCallback) {
        // Registered before the sign-in activity starts so the Callback is in place when the
        // result comes back; this happens even when the client is missing.
        registerResultCallback(activity, sdkCallback);

        // Without connectClient, which GoogleCoreImpl.init calls, the caller gets 2002 instead of
        // a sign-in screen.
        if (apiClient != null) {
            startSignInIntent(activity);
        } else {
            sdkCallback.onResult(new SDKResult(2002, null, "init first please"));
        }
    }
}
