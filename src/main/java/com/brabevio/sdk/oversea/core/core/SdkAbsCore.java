package com.brabevio.sdk.oversea.core.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;

/**
 * Define Abstract interface API for TSdk, each sub-project channel  extends this interface
 */
public abstract class SdkAbsCore {
    
    /**
     * Initialize the sub-project channel
     */
    public abstract void init(Activity activity, int gameId, String channelMark, TSdkCallback tsdkProxyCallback);


    /**
     * Get user region
     */
    public void getRegion(TSdkCallback callback) {
    }

    /**
     *  user entry game
     */
    public void enterGame(RoleData roleData){};

    /**
     *  user update role info
     */
    public void upGradeRole(RoleData roleData) {
    }

    /**
     *  pay game
     */
    public void pay(PayInfo info) {
    }

    /**
     *  user show float store
     */
    public void showFloatStore(boolean isShow) {
    }

    /**
     * Only init is abstract; this and every other hook default to doing nothing, so a channel
     * overrides just what it supports.
     */
    public void userLogin(Activity activity) {
    }

    public void userLogout() {
    }

    public void userSwitch(Activity activity) {
    }

    public void querySkuDetails() {
    }

    /**
     * called on onNewIntent of Activity
     */
    public void onNewIntent(Intent intent) {

    }


    /**
     * Dispose All of sub-project resources
     */
    public void onDestory() {
    }

    /*
     * called on onActivityResult of Activity
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // By default the result is reported as not handled by this channel.
        return false;
    }

    /**
     * called on onResume of Activity
     */
    public void onResume() {

    }

    /**
     * called on onPause of Activity
     */
    public void onPause() {
    }

    /**
     * call on onStart of Activity
     */
    public void onStart() {
    }

    /**
     * call on onStop of Activity
     */
    public void onStop() {
    }

    /**
     * call on onRestart of Activity
     */
    public void onRestart() {

    }

    /**
     * call on the Activity's RequestPermissionResult
     */
    public void handleOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Internal Method Define
     */
    public void dispose() {

    }

    /**
     * Internal Method Define,get own google play sdk info
     */
    public  boolean isGooglePlayServiceAvailable(Context context)
    {
        // By default Google Play services are reported unavailable; a channel that depends on them
        // has to override this.
        return false;
    }
}
