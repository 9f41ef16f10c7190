/*
 * Billing adapter that forwards dispose, area lookup, initialization, reissue of undelivered
 * purchases, payment and SKU queries to the GoogleIabPay singleton. It holds no state, so callers
 * such as GoogleCoreImpl can create a new instance for each call and still reach the same billing
 * object.
 */
package com.brabevio.sdk.oversea.google_v3.pay;

import android.app.Activity;

import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;

import java.util.List;

public class TRGooglePay extends TLSdkAbsPay {
    /**
     * 释放对象
     */
    @Override
    public void dispose() {
        GoogleIabPay.getInstance().dispose();
    }

    /**
     * 获取区域接口
     */
    @Override
    public void getArea(TSdkCallback sdkCallback) {
        GoogleIabPay.getInstance().getArea(sdkCallback);
    }

    /**
     * 初始化
     */
    public void initialize(Activity activity, TSdkCallback sdkCallback) {
        // Unlike the other methods this overrides nothing; it maps to GoogleIabPay.init and is
        // called from GoogleCoreImpl.init.
        GoogleIabPay.getInstance().init(activity, sdkCallback);
    }

    /**
     * 补发
     */
    @Override
    public void notifySupplementDelivery() {
        GoogleIabPay.getInstance().notifySupplementDelivery();
    }

    /**
     * 支付
     */
    @Override
    public void pay(Activity activity, OrderData orderData, TSdkCallback sdkCallback) {
        GoogleIabPay.getInstance().pay(activity, orderData, sdkCallback);
    }

    /**
     * 查询
     */
    @Override
    public void querySkuDetails(List skuDetails, TSdkCallback sdkCallback) {
        GoogleIabPay.getInstance().querySkuDetails(skuDetails, sdkCallback);
    }
}
