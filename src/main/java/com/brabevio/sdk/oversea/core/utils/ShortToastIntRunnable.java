package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

/**
 * Runnable that shows a toast for a resource id, passing Toast.LENGTH_SHORT as the second argument
 * where the long variant passes Toast.LENGTH_LONG.
 */
final class ShortToastIntRunnable implements Runnable {
    private int resId;

    ShortToastIntRunnable(int resId) {
        this.resId = resId;
    }

    @Override
    public final void run() {
        ToastUtils.showResource(this.resId, Toast.LENGTH_SHORT);
    }
}
