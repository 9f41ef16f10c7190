/*
 * Receives the third-party sign-in result and turns it into a server login. Code 2001 with a uid
 * and name in result.data posts uid, name and email, plus the common params, to the Google or
 * Facebook back URL chosen by channel, using the matching login callback. It then records a login
 * tracking event. Codes 2002 and 2003 report failure to the listener, and any other code is
 * ignored.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultCallback implements TSdkCallback {
    private LoginManager loginManager;
    private String channel;
    private LoginListener callback;
    private Activity activity;
    LoginResultCallback(final LoginManager loginManager, final String channel, final LoginListener callback, final Activity activity) {
        this.loginManager = loginManager;
        this.channel = channel;
        this.callback = callback;
        this.activity = activity;
    }
    @Override
    public final void onResult(final SDKResult result) {
        // The busy flag is reset at the start of every result, whatever its code.
        loginManager.thirdPartyLoginBusy = false;
        LogUtils.d("callback", "onSuccess ,code-->" + result.code);
        switch (result.code) {
            case 2001:
                try {
                    JSONObject jo = new JSONObject(result.data);
                    final String uid = jo.optString("uid");
                    final String name = jo.optString("name");
                    final String email = jo.optString("email");
                    // Both uid and name must be non-empty, but email may be empty and is still
                    // sent. Example: {"uid":"1","name":""} gives onLoginFailed(result.msg).
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(name)) {
                        final HashMap params = new HashMap<>();
                        params.put("uid", uid);
                        params.put("name", name);
                        params.put("email", email);
                        // Only the exact string "Google" takes this branch; any other channel,
                        // null included, goes down the Facebook path.
                        if ("Google".equals(channel)) {
                            final HashMap commonParams = ApiClient.getInstance().addCommonParams(params);
                            ApiClient.getInstance().requestWithFilter(ApiUrls.googleBackUrl, commonParams, new GoogleLoginCallback(loginManager, email, callback));
                            final Map search = new HashMap();
                            search.put("account", uid);
                            // Type 3 maps to "af_login_google" in TrackManager. It is tracked as
                            // soon as the request is queued, whatever the request's outcome.
                            TrackManager.getInstance().trackLoginEvent(3, search);
                        } else {
                            final HashMap commonParams = ApiClient.getInstance().addCommonParams(params);
                            ApiClient.getInstance().requestWithFilter(ApiUrls.facebookBackUrl, commonParams, new FacebookLoginCallback(loginManager, email, callback));
                            final Map search = new HashMap();
                            search.put("account", uid);
                            // Type 2 maps to "af_login_facebook".
                            TrackManager.getInstance().trackLoginEvent(2, search);
                        }
                    } else {
                        callback.onLoginFailed(result.msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2002:
                callback.onLoginFailed(result.msg);
                break;
            case 2003:
                // Cancellation reports a localized resource string looked up through the activity,
                // not result.msg.
                callback.onLoginFailed(ResourcesUtils.getString("turing_sdk_login_cancel", activity));
                break;
            // Other codes produce no listener call.
            default:
                break;
        }
    }
}
