/*
 * Callback ExitPayDialog runs when the user confirms leaving payment.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

public interface ExitConfirmListener {
    /**
     * 确认退出支付
     */
    void onConfirm();
}
