/*
 * Main-thread handler for SmileDialog: on message 1 it copies the dialog's tip into tipText,
 * reading both package-private fields directly, and it ignores other messages or a view that does
 * not exist yet.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class TipHandler extends Handler {

    private SmileDialog owner;

    TipHandler(SmileDialog owner, Looper mainLooper) {
        super(mainLooper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && this.owner.tipText != null) {
            this.owner.tipText.setText(this.owner.tip);
        }
    }
}
