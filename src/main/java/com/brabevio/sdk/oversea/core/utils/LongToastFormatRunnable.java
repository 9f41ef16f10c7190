package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

/**
 * Same as ShortToastFormatRunnable, except that run passes Toast.LENGTH_LONG instead of
 * Toast.LENGTH_SHORT.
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
        ToastUtils.showResourceFormat(this.resId, Toast.LENGTH_LONG, this.args);
    }
}
