/*
 * Singleton that sends account-binding requests: it requests email verification codes, verifies or
 * submits those codes, and binds an account to a new name and password. Each public method builds
 * a parameter map under the server's field names. It adds "lang" only when
 * SDKConstants.SDK_LANGUAGE is non-empty, then posts through ApiClient.requestWithFilter. The
 * result callback receives this manager and the caller's listener. Only the two bind methods run
 * their map through addCommonParams first. parseLoginData is a package-level helper that reduces a
 * ResponseDate to its uid and token.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.RespondTransData;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理类
 */

public class AccountManager {
    private static AccountManager instance;

    private AccountManager() {

    }

    /**
     * Creation happens under the class lock, so concurrent first calls still make a single
     * instance.
     */
    public static AccountManager getInstance() {
        synchronized (AccountManager.class) {
            if (instance == null) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    /**
     * Reads "uid" and "token" from data.getDate(), and a missing key yields "" through optString.
     * On malformed JSON the exception is only printed and an empty RespondTransData is still
     * turned into a string, so callers never see an exception.
     */
    static String parseLoginData(final ResponseDate data) {
        final RespondTransData mRespondData = new RespondTransData();
        try {
            final JSONObject jsonObject = new JSONObject(data.getDate());
            mRespondData.setUid(jsonObject.optString("uid"));
            mRespondData.setToken(jsonObject.optString("token"));
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return mRespondData.toString();
    }

    /**
     * Arguments are sent under the server's field names: account as "act" and email as "email".
     * intentType 1 requests the bind code URL, and any other value requests the clear-bind code
     * URL.
     */
    public final void sendEmailCode(final String account, final String email, final int intentType, final StringResultListener listener) {
        final HashMap mParams = new HashMap<>();
        mParams.put("act", account);
        mParams.put("email", email);
        // TextUtils.isEmpty is true for both null and "", so in either case "lang" is left out
        // entirely rather than sent blank.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            mParams.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        String url;
        if (intentType == 1) {
            url = ApiUrls.bindEmailYzmUrl;
        } else {
            url = ApiUrls.clearBindEmailYzmUrl;
        }
        ApiClient.getInstance().requestWithFilter(url, mParams, new ResultMessageCallback(this, listener));
    }

    /**
     * Posts to the clear-bind code URL and reports through a TSdkCallback via BindResultCallback,
     * not through a StringResultListener.
     */
    public final void verifyCode(final String account, final String code, final String email, final TSdkCallback sdkCallback) {
        final HashMap mParams = new HashMap<>();
        mParams.put("act", account);
        mParams.put("email", email);
        mParams.put("code", code);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            mParams.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().requestWithFilter(ApiUrls.clearBindEmailCodeUrl, mParams, new BindResultCallback(this, sdkCallback));
    }

    /**
     * Sends the same three fields as verifyCode, but to the bind code URL, and reports through
     * MessageCallback.
     */
    public final void submitEmailCode(final String account, final String code, final String email, final StringResultListener listener) {
        final HashMap mParams = new HashMap<>();
        mParams.put("act", account);
        mParams.put("email", email);
        mParams.put("code", code);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            mParams.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        ApiClient.getInstance().requestWithFilter(ApiUrls.bindEmailCodeUrl, mParams, new MessageCallback(this, listener));
    }

    /**
     * bindAccount and bindEmailAccount send the same fields to the same URL. They differ only in
     * "type" (1 versus 3) and in the result callback. accountName is not sent and only reaches the
     * callback.
     */
    public final void bindAccount(final String account, final String newAccount, final String newPassword, final String confirmPassword, final String accountName, final StringResultListener listener) {
        final HashMap mParams = new HashMap<>();
        mParams.put("act", account);
        mParams.put("new_act", newAccount);
        mParams.put("new_pwd", newPassword);
        mParams.put("confirm_pwd", confirmPassword);
        mParams.put("type", "1");
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            mParams.put("lang", SDKConstants.SDK_LANGUAGE);
        }

        // The map returned by addCommonParams is the one posted, not mParams.
        final HashMap params = ApiClient.getInstance().addCommonParams(mParams);
        ApiClient.getInstance().requestWithFilter(ApiUrls.actBangUrl, params, new AccountRegisterCallback(this, accountName, listener));
    }

    public final void bindEmailAccount(final String account, final String newAccount, final String newPassword, final String confirmPassword, final String accountName, final StringResultListener listener) {
        final HashMap mParams = new HashMap<>();
        mParams.put("act", account);
        mParams.put("new_act", newAccount);
        mParams.put("new_pwd", newPassword);
        mParams.put("confirm_pwd", confirmPassword);
        mParams.put("type", "3");
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            mParams.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        final HashMap params = ApiClient.getInstance().addCommonParams(mParams);
        ApiClient.getInstance().requestWithFilter(ApiUrls.actBangUrl, params, new AccountLoginCallback(this, accountName, listener));
    }
}
