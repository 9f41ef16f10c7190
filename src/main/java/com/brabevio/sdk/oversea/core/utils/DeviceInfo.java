/*
 * Builds a one-line device description from static android.os.Build fields for the log.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.os.Build;

/**
 * A summary of the device, taken from android.os.Build, for the log.
 */
public final class DeviceInfo {

    @Override
    public String toString() {
        // The values are read fresh on each call, giving text such as DeviceInfo{brand=…, sdk=28}.
        return "DeviceInfo{brand=" + Build.BRAND
                + ", manufacturer=" + Build.MANUFACTURER
                + ", model=" + Build.MODEL
                + ", device=" + Build.DEVICE
                + ", release=" + Build.VERSION.RELEASE
                + ", sdk=" + Build.VERSION.SDK_INT
                + "}";
    }
}
