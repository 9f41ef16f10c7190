package com.brabevio.sdk.oversea.core.utils;

import android.widget.Toast;

/**
 * Passes the stored text to ToastUtils.showText with Toast.LENGTH_LONG as the second argument,
 * where the short variants pass Toast.LENGTH_SHORT.
 */
final class LongToastCharSequenceRunnable implements Runnable {
    private CharSequence text;

    LongToastCharSequenceRunnable(CharSequence text) {
        this.text = text;
    }

    @Override
    public final void run() {
        ToastUtils.showText(this.text, Toast.LENGTH_LONG);
    }
}
