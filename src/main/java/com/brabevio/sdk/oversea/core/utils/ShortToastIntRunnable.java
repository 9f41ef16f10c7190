package com.brabevio.sdk.oversea.core.utils;

/**
 * Runnable that shows a toast for a resource id, passing 0 as the second argument where the long
 * variant passes 1.
 */
final class ShortToastIntRunnable implements Runnable {
    private int resId;

    ShortToastIntRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public final void run() {
        ToastUtils.showResource(this.resId, 0);
    }
}
