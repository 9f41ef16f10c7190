package com.brabevio.sdk.oversea.core.utils;

/**
 * Passes the stored text to ToastUtils.showText with 1 as the second argument, the value the
 * short variants set to 0.
 */
final class LongToastCharSequenceRunnable implements Runnable {
    private CharSequence text;

    LongToastCharSequenceRunnable(CharSequence text) {
        this.text = text;
    }

    @Override
    public final void run() {
        ToastUtils.showText(this.text, 1);
    }
}
