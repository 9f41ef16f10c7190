package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

/**
 * Same as ShortToastStringFormatRunnable but passes Toast.LENGTH_LONG. The args array is kept, not copied, so
 * later changes by the caller show up.
 */
final class LongToastStringFormatRunnable implements Runnable {
    private Object[] args;

    private String format;

    LongToastStringFormatRunnable(String format, Object[] args) {
        this.format = format;
        this.args = args;
    }

    @Override
    public final void run() {
        ToastUtils.showFormat(this.format, Toast.LENGTH_LONG, this.args);
    }
}
