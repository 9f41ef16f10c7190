/*
 * Reads the pixel width and height from the display metrics of the given context's resources.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.content.Context;

/**
 * Size in pixels of the area the app can draw in, for the current orientation.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
