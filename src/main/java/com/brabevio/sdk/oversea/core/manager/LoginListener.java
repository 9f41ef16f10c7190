package com.brabevio.sdk.oversea.core.manager;

/**
 * The int passed to onLoginSuccess is a login type such as LoginManager.googleLoginType, not a
 * status code.
 */
public interface LoginListener {
    /**
     * 登陆成功的回调
     */
    void onLoginSuccess(String loginData, int result);

    /**
     * 登陆失败的回调
     */
    void onLoginFailed(String msg);
}
