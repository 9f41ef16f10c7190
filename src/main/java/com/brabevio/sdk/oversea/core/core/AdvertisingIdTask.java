/*
 * Looks up the Google Play services advertising ID on an AsyncTask worker thread, then on the main
 * thread turns the outcome into an SDKResult for the callback. doInBackground returns the ID or
 * null, and onPostExecute maps an empty or null ID to 400 and anything else to 200, with the ID as
 * data.
 */
package com.brabevio.sdk.oversea.core.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.io.IOException;

final class AdvertisingIdTask extends AsyncTask {
    @SuppressLint({"StaticFieldLeak"})
    private Context context;
    private TSdkCallback callback;

    AdvertisingIdTask(Context context, TSdkCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns null instead of throwing when Play services is missing, needs repair or the lookup
     * fails with I/O, so the caller only ever sees a missing ID.
     */
    private String fetchAdvertisingId() {
        String advertId = null;
        AdvertisingIdClient.Info advertisingInfo;
        try {
            advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.context);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            advertisingInfo = null;
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            advertisingInfo = null;
        } catch (IOException e) {
            e.printStackTrace();
            advertisingInfo = null;
        }

        if (advertisingInfo != null) {
            try {
                advertId = advertisingInfo.getId();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return advertId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs off the main thread because the Play services lookup blocks.
        return this.fetchAdvertisingId();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground only returns a String or null.
        String advertId = (String) result;
        LogUtils.d("advertId :" + advertId);
        // With no callback, the result is only logged.
        if (this.callback != null) {
            if (TextUtils.isEmpty(advertId)) {
                this.callback.onResult(new SDKResult(400, advertId, "Get advertising id failed"));
            } else {
                this.callback.onResult(new SDKResult(200, advertId, "Get advertising id success"));
            }
        }

    }
}
