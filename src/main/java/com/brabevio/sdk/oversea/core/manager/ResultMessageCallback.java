/*
 * Reports a reply to a StringResultListener by its ret alone: ret 1 sends the server message to
 * onSuccess, other values send it to onFailure, and a transport failure sends the throwable's
 * message. The reply's data part is ignored.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

final class ResultMessageCallback extends ApiCallback {
    private AccountManager manager;
    private StringResultListener listener;

    ResultMessageCallback(AccountManager manager, StringResultListener listener) {
        super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onFailure(Throwable e) {
        this.listener.onFailure(e.getMessage());
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        if (date.getRet() == 1) {
            this.listener.onSuccess(date.getMsg());
        } else {
            this.listener.onFailure(date.getMsg());
        }
    }

}
