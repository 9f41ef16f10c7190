/*
 * Starts an order-status query through PayManager, passing itself as the result listener. On the
 * outcome it updates the PayView and forwards a result code to the host callback. On success it
 * builds a revenue event from the response fields, the PayInfo held by PayManager and the stored
 * login account, then tracks it before notifying the view.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayView;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.PayManager;
import com.brabevio.sdk.oversea.core.manager.PayResultListener;
import com.brabevio.sdk.oversea.core.manager.TrackManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Queries the order status. A paid result is tracked as revenue
 * before the host gets 5001; a failure gives the host 5002.
 */
public class PayPresenter implements PayActions, PayResultListener {

    private Activity activity;

    private PayView view;

    public PayPresenter(Activity activity, PayView view) {
        this.activity = activity;
        this.view = view;
    }


    @Override
    public void onFailure(String message) {

        view.onPayFailure();

        // The host callback is optional; when none is registered, only the view learns of the
        // failure.
        if (TSdkCore.getInstance().callback != null) {
            TSdkCore.getInstance().callback.onResult(new SDKResult(5002, null, message));
        }

    }

    @Override
    public final void queryOrderStatus(String uid, String orderId) {

        PayManager.getInstance().queryOrderStatus(
                uid,
                orderId,
                this);
    }

    @Override
    public void onSuccess(String message, JSONObject date, String cpOrderId) {

        LoginDate loginDate = AccountStore.getInstance().getLoginData();

        // optString yields "" for absent fields, so the event can carry empty cost, currency or
        // s_id values.
        String costMoney = date.optString("cost");
        String currency = date.optString("currency");
        String sId = date.optString("s_id");

        PayInfo payInfo = PayManager.getInstance().getPayInfo();

        // 支付币种为美分时，金额需除以100
        boolean currencyFlag = false;
        // The divide-by-100 decision reads the currency of the stored PayInfo, while the currency
        // label sent below comes from the server response.
        if (!TextUtils.isEmpty(payInfo.getCurrency()) && "USD_Cent".equals(payInfo.getCurrency())) {
            currencyFlag = true;
        }

        String productId = payInfo.getProductId();

        Map<String, Object> event = new HashMap<String, Object>();
        // Example: with PayInfo currency "USD_Cent" and cost "499", revenue becomes "4.99".
        // Otherwise the cost string passes unchanged. In the cent case an empty or non-numeric
        // cost makes Double.valueOf throw.
        event.put("revenue", currencyFlag ? String.valueOf(Double.valueOf(costMoney) / 100) : costMoney);
        // Maps the response currency to standard codes: "USD_Cent" becomes "USD" and "RMB" becomes
        // "CNY", and any other value passes through as is.
        if ("USD_Cent".equals(currency)) {
            currency = "USD";
        } else if ("RMB".equals(currency)) {
            currency = "CNY";
        }
        event.put("currency", currency);
        event.put("account", loginDate.getAccount());
        event.put("content_type", "Android_WEB");
        event.put("order_id", cpOrderId);
        event.put("s_id", sId);
        event.put("goods_id", productId);
        // The event goes to TrackManager before the view and host are told, so it is handed off
        // even if those later calls throw.
        TrackManager.getInstance().trackPayEvent(event);

        view.onPaySuccess();

        if (TSdkCore.getInstance().callback != null) {
            TSdkCore.getInstance().callback.onResult(new SDKResult(5001, null, message));
        }

    }

}
