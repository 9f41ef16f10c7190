/*
 * Acts on the outcome of the order-creation request made by PayManager.startPay. A 5008 result has
 * its data parsed into OrderData, which is routed by type to Google (2), OneStore (4) or VIVO (7)
 * billing. Before that, it is filled with the product, server, role and level fields of the
 * original PayInfo plus the stored account. Every other type opens a WebDialog in pay mode. A
 * non-5008 result only shows its message as a toast, and a parse error shows a fixed toast and
 * stops.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog.WebDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

/**
 * desc   :下单结果回调
 */
final class CreateOrderCallback implements TSdkCallback {

    private PayManager payManager;
    private PayInfo payInfo;
    /**
     * Activity handed to startPay. The OneStore and VIVO branches launch with it, while the Google
     * branch and the web dialog use TSdkCore's activity instead.
     */
    private Activity activity;

    CreateOrderCallback(PayManager payManager, PayInfo payInfo, Activity activity) {
        this.payManager = payManager;
        this.payInfo = payInfo;
        this.activity = activity;
    }

    @Override
    public final void onResult(SDKResult result) {
        // 5008 is the code AddOrderCallback produces for a reply with ret 1, so only accepted
        // orders reach the parsing below.
        if (result.code == 5008) {
            OrderData data = null;
            try {
                Gson gson = new Gson();
                // Gson returns null for null or empty input rather than throwing, which is why
                // data is null-checked before use.
                data = gson.fromJson(result.data, OrderData.class);

            } catch (JsonSyntaxException e) {
                LogUtils.d("handle create order data exception -> " + e.toString());
                ToastUtils.showShort("create order data parse exception.");
                e.printStackTrace();
                return;
            }
            if (data != null) {
                if (data.getType() == 2) {
                    LogUtils.d("返回的谷歌数据 order-->" + payInfo.getProductId());
                    data.setProduct_id(payInfo.getProductId());
                    data.setPid(payInfo.getPid());
                    data.setSid(payInfo.getSid());
                    data.setAreaName(payInfo.getAreaName());
                    data.setRoleName(payInfo.getRoleName());
                    data.setRoleId(payInfo.getRoleId());
                    data.setLevel(payInfo.getLevel());
                    // Reads the account from the stored login data, so login data must already be
                    // saved before an order can be routed.
                    data.setAccount(AccountStore.getInstance().getLoginData().getAccount());
                    // 是否谷歌分金商品 USD_Cent/USD
                    if (!TextUtils.isEmpty(data.getCurrency()) && "USD_Cent".equals(data.getCurrency())) {
                        // Only the exact currency "USD_Cent" sets branch to true; a null or empty
                        // currency, or any other value including "USD", leaves it false.
                        data.setBranch(true);
                    } else {
                        data.setBranch(false);
                    }
                    // Billing is launched only when the SDK-wide callback is set. That callback,
                    // not one tied to this order, receives the payment result, and without it
                    // nothing happens for this order.
                    if (TSdkCore.getInstance().callback != null) {
                        PayManager.payGoogle(TSdkCore.getInstance().activity, data, TSdkCore.getInstance().callback);
                    }
                } else if (data.getType() == 4) {
                    LogUtils.d("返回的OneStore数据 order-->" + payInfo.getProductId());
                    data.setProduct_id(payInfo.getProductId());
                    data.setPid(payInfo.getPid());
                    data.setSid(payInfo.getSid());
                    data.setAreaName(payInfo.getAreaName());
                    data.setRoleName(payInfo.getRoleName());
                    data.setRoleId(payInfo.getRoleId());
                    data.setLevel(payInfo.getLevel());
                    data.setAccount(AccountStore.getInstance().getLoginData().getAccount());
                    if (!TextUtils.isEmpty(data.getCurrency()) && "USD_Cent".equals(data.getCurrency())) {
                        data.setBranch(true);
                    } else {
                        data.setBranch(false);
                    }
                    if (TSdkCore.getInstance().callback != null) {
                        PayManager.payOneStore(activity, data, TSdkCore.getInstance().callback);
                    }

                } else if (data.getType() == 7) {
                    LogUtils.d("返回的VIVO数据 order-->" + payInfo.getProductId());
                    data.setProduct_id(payInfo.getProductId());
                    data.setPid(payInfo.getPid());
                    data.setSid(payInfo.getSid());
                    data.setAreaName(payInfo.getAreaName());
                    data.setRoleName(payInfo.getRoleName());
                    data.setRoleId(payInfo.getRoleId());
                    data.setLevel(payInfo.getLevel());
                    data.setAccount(AccountStore.getInstance().getLoginData().getAccount());
                    if (!TextUtils.isEmpty(data.getCurrency()) && "USD_Cent".equals(data.getCurrency())) {
                        data.setBranch(true);
                    } else {
                        data.setBranch(false);
                    }
                    if (TSdkCore.getInstance().callback != null) {
                        PayManager.payVivo(activity, data, TSdkCore.getInstance().callback);
                    }

                } else {  // h5 webview支付
                    // The web payment page gets the url, uid and order id from the reply, and the
                    // server id, role name and product id from PayInfo.
                    Bundle act = new Bundle();
                    act.putString("url", data.getUrl());
                    act.putString("uid", data.getUid());
                    act.putString("order", data.getOrder_id());
                    act.putInt("type", WebDialog.TYPE_PAY);
                    act.putInt("s_id", payInfo.getSid());
                    act.putString("name", payInfo.getRoleName());
                    act.putString("productId", payInfo.getProductId());

                    WebDialog webFloatWindow = new WebDialog(TSdkCore.getInstance().activity, act);
                    webFloatWindow.show();
                }
            }

        } else {
            // A failed order creation is shown to the user as a toast with the result's message;
            // nothing is forwarded to any callback.
            ToastUtils.showShort(result.msg);
        }
    }

}
