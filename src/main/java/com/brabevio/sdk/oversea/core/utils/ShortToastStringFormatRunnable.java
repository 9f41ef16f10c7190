package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

/**
 * Stores a format string and its args for ToastUtils.showFormat and always passes
 * Toast.LENGTH_SHORT as the second argument.
 */
final class ShortToastStringFormatRunnable implements Runnable {
    private Object[] args;

    private String format;

    ShortToastStringFormatRunnable(String format, Object[] args) {
        this.format = format;
        this.args = args;
    }

    @Override
    public final void run() {
        ToastUtils.showFormat(this.format, Toast.LENGTH_SHORT, this.args);
    }
}
