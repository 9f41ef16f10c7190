package com.brabevio.sdk.oversea.core.utils;

/**
 * Same as ShortToastFormatRunnable, except that run passes 1 instead of 0.
 */
final class LongToastFormatRunnable implements Runnable {
    private int resId;

    private Object[] args;

    LongToastFormatRunnable(int resId, Object[] args) {
        this.resId = resId;
        this.args = args;
    }

    @Override
    public final void run() {
        ToastUtils.showResourceFormat(this.resId, 1, this.args);
    }
}
