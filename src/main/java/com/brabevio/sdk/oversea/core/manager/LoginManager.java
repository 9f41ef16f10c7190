/*
 * Starts the SDK's three login flows (account and password, third-party channel, and device) and
 * supplies a shared helper for their callbacks. Each flow guards itself with its own busy flag,
 * but all three share one lastClickTime; PasswordLoginCallback clears the account flag when a
 * result arrives. Account and device logins add the common params through ApiClient and post with
 * requestWithFilter. Third-party login goes through TSdkCore.login with a LoginResultCallback.
 * loginLastAccount replays the account saved by AccountStore.saveAccount.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.RespondTransData;
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DeviceIdStore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关处理 -1.帐号登录 -2.三方登录 -3.设备登录
 */

public class LoginManager {
    /**
     * These codes reach the listener as the second argument of onLoginSuccess;
     * PasswordLoginCallback passes RESULT_LOGIN.
     */
    public static int RESULT_LOGIN = 1;//登录返回结果常量
    public static int RESULT_REGISTER = 2;//注册返回结果常量
    public static int RESULT_BIND = 3;//账号绑定返回结果常量
    public static int RESULT_AUTO_ACCOUNT = 4;//一键注册账号返回结果常量
    public static int facebookLoginType = 5;//Facebook登录返回结果常量
    public static int googleLoginType = 6;//Google登录返回结果常量

    private static LoginManager instance;
    /**
     * Package-visible so that callbacks in this package, such as PasswordLoginCallback, reuse this
     * one Gson.
     */
    Gson gson = new Gson();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
            return instance;
        }
    }
    /**
     * Reduces a login reply to uid and token: it parses getDate() as JSON and copies the two
     * fields with optString, which gives an empty string when a field is missing. It then returns
     * the entity's toString. If the data is not valid JSON, the exception is only printed and the
     * entity comes back with neither field set.
     */
    static String buildRespondData(ResponseDate responseDate) {
        RespondTransData entity = new RespondTransData();
        try {
            JSONObject jsonObject = new JSONObject(responseDate.getDate());
            entity.setUid(jsonObject.optString("uid"));
            entity.setToken(jsonObject.optString("token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity.toString();
    }

    /**
     * 第三方登录
     *
     * @param type 第三方类型
     *             Click Busy
     */
    boolean thirdPartyLoginBusy = false;
    /**
     * Shared by all three login flows, so starting one flow moves the time the other two compare
     * against.
     */
    private long lastClickTime = 0;


    public final void loginWithThirdParty(final Activity context, final String type, final LoginListener listener) {
        // While a third-party login is pending, a repeat call only shows the wait toast. If that
        // call comes less than 500 ms after the last start, the flag and the time are also
        // cleared, so the next call starts a new login. For example: start at t=0, a tap at t=300
        // clears the flag, and a tap at t=900 goes through. If the first repeat tap comes at t=600
        // instead, the flag stays set.
        if (thirdPartyLoginBusy) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                thirdPartyLoginBusy = false;
                lastClickTime = 0;
            }
            // The wait string is resolved against TSdkCore's activity, not against the activity
            // passed in.
            ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_wait",
                    TSdkCore.getInstance().activity));
            return;
        }
        // Set before TSdkCore.login is called, so a second tap during that call is caught by the
        // check above.
        thirdPartyLoginBusy = true;
        lastClickTime = System.currentTimeMillis();

        TSdkCore.getInstance().login(context, type, new LoginResultCallback(this, type, listener, context));
    }

    /**
     * Device login
     *
     * @param context  上下文
     * @param listener 回调监听
     *                 Click Busy
     */

    boolean deviceLoginBusy = false;

    /**
     * Uses the same busy and 500 ms handling as loginWithThirdParty, with its own flag but the
     * shared lastClickTime.
     */
    public final void deviceLogin(final Context context, final LoginListener listener) {
        if (deviceLoginBusy) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                deviceLoginBusy = false;
                lastClickTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_wait",
                    TSdkCore.getInstance().activity));
            return;
        }
        deviceLoginBusy = true;
        lastClickTime = System.currentTimeMillis();

        // The ID from DeviceIdStore is sent as equipmentId; lang is added only when
        // SDKConstants.SDK_LANGUAGE is not empty.
        DeviceIdStore deviceIdStore = new DeviceIdStore(context);
        String deviceId = deviceIdStore.getDeviceId();
        LogUtils.d("keyId -->" + deviceId);
        HashMap<String, String> params = new HashMap<>();
        params.put("equipmentId", deviceId);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        // The common params are added after the flow's own, and the map this returns is the one
        // that gets sent.
        HashMap<String, String> requiredParams = ApiClient.getInstance().addCommonParams(params);
        ApiClient.getInstance().requestWithFilter(
                ApiUrls.oneKeyLoginUrl,
                requiredParams,
                new DeviceLoginCallback(this, listener)
        );
    }


    /**
     * Reads late_account from TSdkCore's prefs, then looks up its saved password in AccountStore
     * and logs in with both, so the account busy check applies too. A missing name and a name that
     * is no longer stored both end in onLoginFailed with the same message, so the listener cannot
     * tell the two apart.
     */
    public final void loginLastAccount(LoginListener listener) {
        String lastAccount = TSdkCore.getInstance().prefs.getString("late_account", "");
        if (!TextUtils.isEmpty(lastAccount)) {
            User account = AccountStore.getInstance().getUser(lastAccount);
            if (account != null) {
                loginWithAccount(account.getAccount(), account.getPwd(), listener);
            } else {
                listener.onLoginFailed("account == null");
            }
        } else {
            listener.onLoginFailed("account == null");
        }
    }

    /** 账户登录 帐号登录
     *
     * @param account  账号
     * @param pwd      pwd
     * @param listener listener
     * @see PasswordLoginCallback
     * Click Busy true means wait,false go on next step
     */

    boolean accountLoginBusy = false;

    public final void loginWithAccount(final String account, final String pwd, final LoginListener listener) {

      // Here the flag is set in the else branch rather than after the if, which has the same
      // effect as in the other two flows.
      if (accountLoginBusy) {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                accountLoginBusy = false;
                lastClickTime = 0;
            }
            ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_wait",
                    TSdkCore.getInstance().activity));
            return;
        }else {
          accountLoginBusy = true;
      }
        lastClickTime = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        // account and pwd are also handed to PasswordLoginCallback, which saves them only after a
        // successful reply.
        params.put("act", account);
        params.put("pwd", pwd);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        HashMap<String, String> requiredParams = ApiClient.getInstance().addCommonParams(params);
        ApiClient.getInstance().requestWithFilter(
                ApiUrls.loginUrl,
                requiredParams,
                new PasswordLoginCallback(this, account, pwd, listener));
    }

}
