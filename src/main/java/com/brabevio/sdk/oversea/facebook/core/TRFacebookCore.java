/*
 * Initializes the Facebook SDK only when it is not yet initialized and then sets up the shared
 * FacebookSdkHelper for the given activity; giftId, uid and callback are not used here.
 */
package com.brabevio.sdk.oversea.facebook.core;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.core.SdkAbsCore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * The type Tr facebook core.
 */
public class TRFacebookCore extends SdkAbsCore {

    @Override
    public void init(Activity activity, int giftId, String uid, TSdkCallback callback) {
        LogUtils.d("facebook 初始化");
        // The isInitialized check lets init run more than once: later calls skip sdkInitialize and
        // only redo the helper setup.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity);
        }

        // make sure the shared helper instance exists
        FacebookSdkHelper.getInstance();
        FacebookSdkHelper.init(activity);
    }
}
