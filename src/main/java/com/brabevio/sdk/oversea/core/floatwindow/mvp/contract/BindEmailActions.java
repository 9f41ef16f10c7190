/*
 * Presenter contract; requestCode comes first, and the code it sends is then passed with the email
 * to unbindEmail or bindEmail.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Email requests for the logged-in account: ask for a code, then unbind or bind the email with it.
 */
public interface BindEmailActions {
    void requestCode(String email, int type);

    void unbindEmail(String code, String email);

    void bindEmail(String code, String email);
}
