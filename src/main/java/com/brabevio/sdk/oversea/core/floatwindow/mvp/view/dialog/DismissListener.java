/*
 * Callback RegisterDialog fires after bind or login success so its opener can close.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

/**
 * 继承此类，在第一次页面成功跳转到第二个页面后，可关闭第一个页面的dialog
 */

public interface DismissListener {
    void onDismiss();
}
