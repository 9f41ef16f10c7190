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

/**
 * Singleton that fetches the init switches from the server and copies them into SdkState.
 */
public class InitManager {

    private static InitManager instance;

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

    /**
     * TSdkCore's activity must already be set, because the device id is read through it. The
     * result reaches InitRequestCallback.
     */
    public final void requestInit(final int partnerId, final String channelMark, String version, final InitListener initListener) {

        Map<String, String> map = new HashMap<>();
        map.put("p_id", partnerId + "");
        map.put("channel_mark", channelMark);
        map.put("game_version", version);
        map.put("channel", "Android");

        // lang is sent only when SDK_LANGUAGE is non-empty.
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            map.put("lang", SDKConstants.SDK_LANGUAGE);
        }
        String mDeviceSum = new DeviceIdStore(TSdkCore.getInstance().activity).getDeviceId();
        map.put("mobile_imei", mDeviceSum);
        ApiClient.getInstance();
        ApiClient.requestWithFilter(ApiUrls.addSwitchUrl, map, new InitRequestCallback(this, initListener));
    }

    /**
     * Fields are mapped by these assignments, not by name. For example, loginType takes is_fb and
     * retryCount takes is_customer. Check both sides before renaming either.
     */
    public static void applyInitData(InitData initData) {

        SdkState.loginType = initData.getIs_fb();

        SdkState.payType = initData.getIs_google();

        SdkState.adType = initData.getIs_fan();

        SdkState.shareType = initData.getIs_user();

        SdkState.bindType = initData.getIs_suspension();

        SdkState.errorCode = initData.getIs_package();

        SdkState.retryCount = initData.getIs_customer();

        SdkState.token = initData.getIs_fanurl();//粉丝链接
        SdkState.userId = initData.getGame_name();

        SdkState.sessionState = initData.getV_type();

        SdkState.channelCode = initData.getV_url();

        SdkState.orderId = initData.getOnestorekey();//one store key

        SdkState.deviceId = initData.getV_times();

        SdkState.resultCode = initData.getIs_recharge();

        SdkState.gameState = initData.getLimit_level();

        // isReady is true only when is_debug is exactly 1.
        if(initData.getIs_debug()==1){
            SdkState.isReady=true;
        }else{
            SdkState.isReady=false;
        }

        // A value of "0" leaves appKey as it was; any other value replaces it.
        if(!("0").equals(initData.getV_content())){
            SdkState.appKey=initData.getV_content();
        }

        // Keywords match by substring: present sets a flag, absent clears it. "web,google" sets
        // isDebug and isLogin and clears the other three. An empty value leaves all five
        // unchanged.
        String permission=initData.getIn_permission();
        if(!TextUtils.isEmpty(permission)){
            if(permission.contains("web")){
            SdkState.isDebug=true;
            }else{
                SdkState.isDebug=false;
            }

            if(permission.contains("google")){
                SdkState.isLogin=true;
            }else{
                SdkState.isLogin=false;
            }

            if(permission.contains("onestore")){
                SdkState.isInit=true;
            }else{
                SdkState.isInit=false;
            }

            if (permission.contains("oppo")){
                SdkState.isShowing=true;
            }else {
                SdkState.isShowing=false;
            }

            if(permission.contains("vivo")){
                SdkState.isSupported=true;
            }else{
                SdkState.isSupported=false;
            }
        }
    }

}
