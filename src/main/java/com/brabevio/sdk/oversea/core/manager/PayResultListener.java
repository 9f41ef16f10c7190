package com.brabevio.sdk.oversea.core.manager;

import org.json.JSONObject;

/**
 * desc   :支付回调
 */
public interface PayResultListener {
    /**
     * 支付情况查询回调
     *
     * @param msg
     * @param status
     * @param orderId
     */
    void onSuccess(String msg, JSONObject status, String orderId);

    /**
     * 支付失败回调
     *
     * @param msg
     */
    void onFailure(String msg);
}
