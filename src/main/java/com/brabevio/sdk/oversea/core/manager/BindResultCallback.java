/*
 * Maps the reply to a bind request onto the caller's callback: ret 1 reports code 2013, while any
 * other ret or a transport failure reports 2014. No response data is forwarded; only the server
 * message, or on failure the exception's toString, goes into the result.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

/**
 * desc   :绑定结果回调
 */
final class BindResultCallback extends ApiCallback {
    private AccountManager manager;
    private TSdkCallback callback;

    BindResultCallback(AccountManager manager, TSdkCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Throwable e) {
        callback.onResult(new SDKResult(2014, null, e.toString()));
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        if (date.getRet() == 1) {
            //bind sucess

            callback.onResult(new SDKResult(2013, null, date.getMsg()));
        } else {
            //bind failed
            callback.onResult(new SDKResult(2014, null, date.getMsg()));
        }
    }

}
