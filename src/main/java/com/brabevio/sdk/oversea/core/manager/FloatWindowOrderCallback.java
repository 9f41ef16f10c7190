/*
 * Receives the result of an order creation and, on success, parses the order data with Gson and
 * opens a pay-type WebDialog in the float window's context. After that it hides the float ball
 * through the parent's manager. The pay info held since construction supplies the server, role and
 * product fields, while the parent FloatWindowClickListener supplies the context and the manager.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

/**
 * Opens the order web page once PayManager has created an order for the saved pay info.
 */
final class FloatWindowOrderCallback implements TSdkCallback {

    private FloatWindowClickListener parent;
    private PayInfo payInfo;

    FloatWindowOrderCallback(FloatWindowClickListener floatWindowClickListener, PayInfo payInfo) {
        this.parent = floatWindowClickListener;
        this.payInfo = payInfo;
    }

    @Override
    public void onResult(SDKResult result) {
        // 5008: order created
        if (result.code == 5008) {
            // Declared outside the try so the dialog code after it can use the parsed value.
            OrderData orderData = null;
            try {
                LogUtils.d("生成订单成功 --> " +result.data);
                Gson gson = new Gson();
                // Gson returns null for null or empty input, in which case no dialog is shown.
                orderData = gson.fromJson(result.data, OrderData.class);
            } catch (JsonSyntaxException ex) {
                // A malformed data string ends handling here with a toast; no dialog opens and the
                // ball stays visible.
                LogUtils.d("handle create order data exception -> " + ex.toString());
                ToastUtils.showShort("create order data parse exception.");
                ex.printStackTrace();
                return;
            }
            if (null != orderData)
            {
                // Combines the server's order fields (url, uid, order) with the pay info (s_id,
                // name, productId) for the order-type WebDialog.
                Bundle bundle = new Bundle();
                bundle.putString("url", orderData.getUrl());
                bundle.putString("uid", orderData.getUid());
                bundle.putString("order", orderData.getOrder_id());
                bundle.putInt("type",  WebDialog.TYPE_PAY);
                // s_id is stored as an int while the other keys are strings, so the dialog must
                // read it with getInt.
                bundle.putInt("s_id", payInfo.getSid());
                bundle.putString("name", payInfo.getRoleName());
                bundle.putString("productId", payInfo.getProductId());
                // parent.context is read when the result arrives, not when this callback was
                // created.
                WebDialog webDialog = new WebDialog(parent.context, bundle);
                webDialog.show();
                // The ball hides only after the dialog is shown, as in the other menu actions.
                parent.manager.hideFloat();
            }
        } else {
            // Any code other than 5008 only shows the result message.
            ToastUtils.showShort(result.msg);
        }
    }
}
