package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

/**
 * Same as ShortToastIntRunnable, except that run passes Toast.LENGTH_LONG instead of
 * Toast.LENGTH_SHORT.
 */
final class LongToastIntRunnable implements Runnable {
    private int resId;

    LongToastIntRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public final void run() {
        ToastUtils.showResource(this.resId, Toast.LENGTH_LONG);
    }
}
