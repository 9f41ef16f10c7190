/*
 * Interprets the reply to an order status query from PayManager.queryOrderStatus. For ret 1, the
 * status in the data JSON selects a localized message: status 3 or 2 reaches listener.onSuccess
 * with that message, the parsed JSON and the order id, while status 1 reaches onFailure. A reply
 * with any other ret, or a transport failure, goes to onFailure with the server or exception
 * message.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :查询订单结果回调
 */
final class OrderStatusCallback extends ApiCallback {
    private PayManager payManager;
    private PayResultListener listener;
    /**
     * Order id the query was made for, passed back unchanged to onSuccess.
     */
    private String orderId;

    OrderStatusCallback(PayManager payManager, PayResultListener listener, String orderId) {
        super();
        this.payManager = payManager;
        this.listener = listener;
        this.orderId = orderId;
    }

    @Override
    public final void onFailure(Throwable e) {
        this.listener.onFailure(e.getMessage());
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        LogUtils.d("pay --> date:" + date);
        if (date.getRet() == 1) {
            // Status handling runs only while the SDK-wide callback is set. Without it, the
            // listener is not called at all, and the same holds for any status other than 1, 2 or
            // 3 and for unparsable data.
            if (TSdkCore.getInstance().callback != null) {
                try {
                    JSONObject dataJson = new JSONObject(date.getDate());
                    int status = dataJson.optInt("status");
                    // status 1: 交易失败、2: 未发货 3: 已交易
                    if (status == 3) {
                        this.listener.onSuccess(ResourcesUtils.getString("turing_sdk_pay_success", TSdkCore.getInstance().activity), dataJson, orderId);
                    } else if (status == 1) {
                        this.listener.onFailure(ResourcesUtils.getString("turing_sdk_pay_fail", TSdkCore.getInstance().activity));
                    } else if (status == 2) {
                        this.listener.onSuccess(ResourcesUtils.getString("turing_sdk_pay_not_delivery", TSdkCore.getInstance().activity), dataJson, orderId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            this.listener.onFailure(date.getMsg());
        }
    }

}
