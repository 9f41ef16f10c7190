/*
 * Connects Facebook to the SDK's share abstraction by forwarding each share call to the
 * FacebookShareImpl singleton, which handles login, dialog choice and result codes.
 */
package com.brabevio.sdk.oversea.facebook.share;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.share.TRAbsShare;
import com.brabevio.sdk.oversea.core.share.model.TRShareContent;

/**
 * The type Tr facebook share.
 */
public class TRFacebookShare extends TRAbsShare {
    @Override
    public void share(Activity activity, TRShareContent shareContent, TSdkCallback callback) {
        FacebookShareImpl.getInstance().share(activity, shareContent, callback);
    }
}
