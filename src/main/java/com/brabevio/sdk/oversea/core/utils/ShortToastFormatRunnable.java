package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

/**
 * Stores a resource id and format args for ToastUtils.showResourceFormat and always passes
 * Toast.LENGTH_SHORT as the second argument.
 */
final class ShortToastFormatRunnable implements Runnable {
    private int resId;

    private Object[] args;

    ShortToastFormatRunnable(int resId, Object[] args) {
        this.resId = resId;
        this.args = args;
    }

    @Override
    public final void run() {
        ToastUtils.showResourceFormat(this.resId, Toast.LENGTH_SHORT, this.args);
    }
}
