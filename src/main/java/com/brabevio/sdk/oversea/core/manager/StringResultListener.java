/*
 * Callback pair that receives a single message string for success or failure.
 */
package com.brabevio.sdk.oversea.core.manager;

/**
 * 用于返回结果
 */
public interface StringResultListener {

    /**
     * 请求成功回调
     *
     * @param msg
     */
    void onSuccess(String msg);

    void onFailure(String msg);
}
