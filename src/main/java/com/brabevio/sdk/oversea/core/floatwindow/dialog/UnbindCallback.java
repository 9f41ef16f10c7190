/*
 * Single-method hook that UnbindDialog calls when the user confirms unbinding.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

public interface UnbindCallback {

    void onUnbind();

}
