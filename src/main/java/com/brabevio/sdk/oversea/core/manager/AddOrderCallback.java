/*
 * Turns the reply to an order-creation request into an SDKResult for the caller's callback. Ret 1
 * gives code 5008 carrying the response data and message, any other ret gives 5009 with the same
 * fields, and a transport failure gives 5009 with no data and the exception's toString.
 * CreateOrderCallback checks for 5008 to decide whether to parse an order.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

/**
 * desc   :下单请求回调
 */
final class AddOrderCallback extends ApiCallback {
    private PayManager payManager;
    private TSdkCallback callback;

    AddOrderCallback(PayManager payManager, TSdkCallback callback) {
        super();
        this.payManager = payManager;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Throwable e) {
        this.callback.onResult(new SDKResult(5009, null, e.toString()));
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        if (date.getRet() == 1) {
            this.callback.onResult(new SDKResult(5008, date.getDate(), date.getMsg()));
        } else {
            this.callback.onResult(new SDKResult(5009, date.getDate(), date.getMsg()));
        }
    }


}
