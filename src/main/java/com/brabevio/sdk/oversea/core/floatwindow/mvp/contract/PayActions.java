/*
 * One call naming the user and the order to check.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Asks the server whether the order of a web payment was paid.
 */
public interface PayActions {
    void queryOrderStatus(String uid, String orderId);
}
