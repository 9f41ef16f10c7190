package com.brabevio.sdk.oversea.core.utils;

/**
 * Stores a format string and its args for ToastUtils.showFormat and always passes 0 as the second
 * argument.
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
        ToastUtils.showFormat(this.format, 0, this.args);
    }
}
