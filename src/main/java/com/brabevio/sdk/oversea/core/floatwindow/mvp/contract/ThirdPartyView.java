package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * The String parameters are named only by position, so their meaning is set by the implementation.
 */
public interface ThirdPartyView {
    void showBindResult(String first, String second);

    void showLoginResult(String first, String second);

    void showRegisterResult(String first, String second, String third, String fourth, String fifth);

    void showUnbindResult(String first, String second, String third, String fourth, String fifth);
}
