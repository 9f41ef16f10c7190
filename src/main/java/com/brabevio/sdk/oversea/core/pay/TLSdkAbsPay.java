/*
 * Base type for payment back ends: every operation is an empty default and billing is reported as
 * unavailable, so a subclass overrides only what its store supports while callers use any
 * implementation through the same methods.
 */
package com.brabevio.sdk.oversea.core.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;

import java.util.List;

/**
 * 对外暴露一套统一的接口
 */

public abstract class TLSdkAbsPay {
    /**
     * @param context 上下文
     * @return 支付服务是否可用
     */
    public boolean isBillingServiceAvailable( Context context) {
        return false;
    }

    public void pay(@NonNull Activity context, @NonNull OrderData data, TSdkCallback callback) {

    }

    public void dispose() {

    }

    public void querySkuDetails(@NonNull List itemList, TSdkCallback callback) {
    }


    public void notifySupplementDelivery() {
    }

    public void getArea(TSdkCallback callback) {

    }
}
