package com.brabevio.sdk.oversea.core.utils;

/**
 * Same as ShortToastIntRunnable, except that run passes 1 instead of 0.
 */
final class LongToastIntRunnable implements Runnable {
    private int resId;

    LongToastIntRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public final void run() {
        ToastUtils.showResource(this.resId, 1);
    }
}
