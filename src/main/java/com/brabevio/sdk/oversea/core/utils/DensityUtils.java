/*
 * Converts a dp size to whole pixels using the density of the system display.
 */
package com.brabevio.sdk.oversea.core.utils;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Converts dp to whole pixels with the system display density, rounding to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds halves up: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28.0, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
