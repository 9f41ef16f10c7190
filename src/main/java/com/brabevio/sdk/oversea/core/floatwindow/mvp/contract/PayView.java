/*
 * Two outcomes of the order status query, with no arguments.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Told whether the web payment's order was paid.
 */
public interface PayView {
    void onPayFailure();

    void onPaySuccess();
}
