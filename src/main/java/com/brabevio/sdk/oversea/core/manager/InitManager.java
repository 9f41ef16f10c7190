/*
 * Requests the SDK's startup switches from the server and copies them into static fields of
 * SdkState. requestInit sends the partner id, channel mark, game version, platform, an optional
 * language and a device id. InitRequestCallback parses the reply into initData and calls
 * applyInitData, and only then tells the listener. Values read from SdkState before a successful
 * reply are whatever those fields held before.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.InitData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DeviceIdStore;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.state.SdkState;

import java.util.HashMap;
import java.util.Map;

public class InitManager {

    private static InitManager instance;

    /**
     * Last parsed reply. InitRequestCallback replaces it on each reply with ret 1.
     */
    InitData initData;

    private InitManager() {

    }

    public static InitManager getInstance() {
        synchronized (InitManager.class){
            if (instance == null) {
                instance = new InitManager();
            }
            return instance;
        }
    }

    public final void requestInit(final int partnerId, final String channelMark, String version, final InitListener initListener) {

        Map<String, String> map = new HashMap<>();
        map.put("p_id", partnerId + "");
        map.put("channel_mark", channelMark);
        map.put("game_version", version);
        map.put("channel", "Android");

        // When no SDK language is set, the lang key is left out rather than sent empty.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            map.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        // The device id is read through a store built on TSdkCore's current activity and sent as
        // mobile_imei.
        String mDeviceSum = new DeviceIdStore(TSdkCore.getInstance().activity).getDeviceId();
        map.put("mobile_imei", mDeviceSum);
        ApiClient.getInstance().requestWithFilter(ApiUrls.addSwitchUrl, map, new InitRequestCallback(this, initListener));
    }

    /**
     * Fields are mapped by these assignments, not by name. For example, facebookLogin takes is_fb
     * and serviceEntry takes is_customer. Check both sides before renaming either.
     */
    public static void applyInitData(InitData initData) {

        // Every field below is overwritten on each call, except updateContent and the five pay
        // flags, which follow the conditions noted further down.
        SdkState.facebookLogin = initData.getIs_fb();

        SdkState.googleLogin = initData.getIs_google();

        SdkState.fansEntry = initData.getIs_fan();

        SdkState.accountEntry = initData.getIs_user();

        SdkState.floatBall = initData.getIs_suspension();

        SdkState.giftEntry = initData.getIs_package();

        SdkState.serviceEntry = initData.getIs_customer();

        SdkState.fansUrl = initData.getIs_fanurl();//粉丝链接
        SdkState.gameName = initData.getGame_name();

        SdkState.updateType = initData.getV_type();

        SdkState.updateUrl = initData.getV_url();

        SdkState.oneStoreKey = initData.getOnestorekey();//one store key

        SdkState.updateTimes = initData.getV_times();

        SdkState.rechargeEntry = initData.getIs_recharge();

        // payDialogLevel takes whatever limit_level InitData holds, which is left unset when the
        // reply's value failed to parse.
        SdkState.payDialogLevel = initData.getLimit_level();

        // logEnabled is true only when is_debug is exactly 1.
        if(initData.getIs_debug()==1){
            SdkState.logEnabled=true;
        }else{
            SdkState.logEnabled=false;
        }

        // A value of "0" leaves updateContent as it was; any other value replaces it.
        if(!("0").equals(initData.getV_content())){
            SdkState.updateContent=initData.getV_content();
        }

        // Keywords match by substring: present sets a flag, absent clears it. "web,google" sets
        // webPay and googlePay and clears the other three. An empty value leaves all five
        // unchanged.
        String permission=initData.getIn_permission();
        // Matching is case-sensitive and not word-bounded: "Web" sets no flag, while any value
        // that contains "web" inside a longer word still sets webPay.
        if(!TextUtils.isEmpty(permission)){
            if(permission.contains("web")){
            SdkState.webPay=true;
            }else{
                SdkState.webPay=false;
            }

            if(permission.contains("google")){
                SdkState.googlePay=true;
            }else{
                SdkState.googlePay=false;
            }

            if(permission.contains("onestore")){
                SdkState.oneStorePay=true;
            }else{
                SdkState.oneStorePay=false;
            }

            if (permission.contains("oppo")){
                SdkState.oppoPay=true;
            }else {
                SdkState.oppoPay=false;
            }

            if(permission.contains("vivo")){
                SdkState.vivoPay=true;
            }else{
                SdkState.vivoPay=false;
            }
        }
    }

}
