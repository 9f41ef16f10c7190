/*
 * Receives the account name and password of the chosen row.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

public interface AccountSelectListener {
    void onAccountSelected(String account, String password);
}
