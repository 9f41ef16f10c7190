/*
 * Drives in-app payment. startPay creates a server order through addOrder, whose reply flows
 * through AddOrderCallback into CreateOrderCallback, which then calls payGoogle, payOneStore or
 * payVivo to hand the order to a billing component from ChannelConfig. requestPayStyle fetches
 * product data and, via SkuQueryCallback, passes it to querySkuDetails. queryOrderStatus checks an
 * order through OrderStatusCallback.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.SDKConstants;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.common.entity.SkuData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class PayManager {

    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static PayManager instance = null;
    private PayInfo payInfo = null;

    private PayManager() {
    }

    /**
     * Every call takes the class lock, so two threads calling at the same time for the first time
     * still end up with one instance.
     */
    public static PayManager getInstance() {
        synchronized (PayManager.class) {
            if (instance == null) {
                instance = new PayManager();
            }
        }
        return instance;
    }

    /**
     * 启动Google支付流程
     */
    public static void payGoogle(Activity activity, OrderData order, TSdkCallback callback) {
        // Payment starts only when TSdkCore reports a login. Otherwise the callback gets code 5002
        // with a login prompt, and the same text is shown as a toast.
        if(TSdkCore.getInstance().isLogin){
            // A new Google billing component is requested on each call; if none is returned, the
            // method ends without calling the callback.
            TLSdkAbsPay pay = (TLSdkAbsPay) ChannelConfig.createComponent("Google", "PAY");
            if (pay != null) {
                pay.pay(activity, order, callback);
            }
        }else{
            callback.onResult(new SDKResult(5002, null, "please login first"));
            ToastUtils.showShort("please login first");
        }
    }

    /**
     * 获取区域信息
     *
     * @param callback
     */
    public static void getArea(TSdkCallback callback) {
        LogUtils.d("PayManager getArea");
        // Area lookup and SKU detail queries always go to the Google billing component, whichever
        // channel is used for paying.
        TLSdkAbsPay pay = (TLSdkAbsPay) ChannelConfig.createComponent("Google", "PAY");
        if (pay != null) {
            pay.getArea(callback);
        }
    }

    /**
     * * 执行查询操作
     *
     * @param skuList
     */
    public static void querySkuDetails(List<SkuData> skuList, TSdkCallback callback) {
        LogUtils.d("PayManager uerySkuDetails");
        TLSdkAbsPay pay = (TLSdkAbsPay) ChannelConfig.createComponent("Google", "PAY");
        if (pay != null) {
            pay.querySkuDetails(skuList, callback);
        }
    }


    /**
     * 启动oneStore支付流程
     */
    public static void payOneStore(Activity activity, OrderData order, TSdkCallback callback) {
        if(TSdkCore.getInstance().isLogin){

            TLSdkAbsPay pay = (TLSdkAbsPay) ChannelConfig.createComponent("OneStore", "PAY");
            if (pay != null) {
                pay.pay(activity, order, callback);
            }
        }else{
            callback.onResult(new SDKResult(5002, null, "please login first"));
            ToastUtils.showShort("please login first");
        }
    }

    /**
     * Same login gate and 5002 result as payGoogle, with the billing component looked up under
     * VIVO.
     */
    public static void payVivo(Activity activity, OrderData order, TSdkCallback callback) {
        if(TSdkCore.getInstance().isLogin){
            TLSdkAbsPay pay = (TLSdkAbsPay) ChannelConfig.createComponent("VIVO", "PAY");
            if (pay != null) {
                pay.pay(activity, order, callback);
            }
        }else{
            callback.onResult(new SDKResult(5002, null, "please login first"));
            ToastUtils.showShort("please login first");
        }
    }


    /**
     * 下单
     *
     * @param pid
     * @param sid
     * @param productId
     * @param callback
     */
    public final void addOrder(int pid, int sid, String remark, String roleName, String productId, TRPayType type, String channelMark, String productCurrency, String role_id, TSdkCallback callback) {
        LogUtils.d("PayManager -->addOrder()");
        LoginDate loginData = AccountStore.getInstance().getLoginData();
        String paystyle = "";
        // Maps the pay type to the index sent to the server: Google 3, OneStore 4, Web 6, VIVO 7,
        // and every other type, including null, 2.
        if (type == TRPayType.Google) {
            paystyle = "3";
        } else if (type == TRPayType.OneStore) {
            paystyle = "4";
        } else if (type == TRPayType.Web) {
            paystyle = "6";
        }else if (type == TRPayType.VIVO) {
            paystyle = "7";
        } else {
            paystyle = "2";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("acc", loginData.getAccount());
        params.put("p_id", pid + "");
        params.put("s_id", sid + "");
        params.put("index", paystyle); // 支付方式类型
        params.put("channel", "Android");
        params.put("currency", productCurrency); // 产品货币
        // The SDK-wide channel mark is the default; a non-empty channelMark argument replaces it
        // below because HashMap.put overwrites the key. For example, channelMark "x" sends "x",
        // while null or "" keeps the SDK's value.
        params.put("channel_mark", TSdkCore.getInstance().channelMark);
        if (!TextUtils.isEmpty(roleName)) {
            params.put("name", roleName); // 角色名称
        }
        // remark is always sent, with null or empty turned into an empty string, while name and
        // productId are left out when empty.
        String desc = TextUtils.isEmpty(remark) ? "" : remark;
        params.put("remark", desc);

        if (!TextUtils.isEmpty(productId)) {
            params.put("productId", productId); // 商品ID
        }
        if (!TextUtils.isEmpty(channelMark)) {
            params.put("channel_mark", channelMark); // 渠道标识
        }

        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE); // 语言
        }
        params.put("role_id", role_id); // 角色ID
        LogUtils.d("PayManager -->addOrder() -->postRequest");
        // The caller's callback is wrapped in AddOrderCallback, which reports 5008 or 5009 once
        // the server answers.
        ApiClient.getInstance().requestWithFilter(ApiUrls.addApiOrderUrl, params, new AddOrderCallback(this, callback));
    }

    /**
     * 查询购买的金额信息
     *
     * @param productId
     */
    public final void requestPayStyle(int productId,TSdkCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("p_id", productId + "");
        // This query always asks for pay style 3 in USD; the parameter named productId is sent as
        // p_id.
        params.put("paystyle", "3");
        params.put("currency", "USD");
        ApiClient.getInstance().requestWithCallback(ApiUrls.gameCommodityUrl, params, new SkuQueryCallback(this,callback));

    }

    public final void startPay(Activity activity, PayInfo payInfo, TRPayType type) {
        if (payInfo != null) {
            // Goes through the singleton rather than this, and wraps the order reply in
            // CreateOrderCallback so that an accepted order continues into billing or the web
            // payment dialog.
            PayManager.getInstance().addOrder(payInfo.getPid(), payInfo.getSid(), payInfo.getRemark(), payInfo.getRoleName(), payInfo.getProductId(), type, payInfo.getChannel_mark(), payInfo.getCurrency(), payInfo.getRoleId(), new CreateOrderCallback(this, payInfo,activity));

        } else {
            // Without a PayInfo nothing is requested; the user only sees a localized toast.
            ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_save_pay_info", activity));
        }
    }

    /**
     * Stores one PayInfo on the shared instance, replacing any earlier one; startPay does not read
     * it and takes its PayInfo as an argument.
     */
    public final void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * 查询订单交易状态
     *
     * @param uid
     * @param orderId
     * @param listener
     */
    public final void queryOrderStatus(String uid, String orderId, PayResultListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("order", orderId);
        if (!TextUtils.isEmpty(SDKConstants.SDK_LANGUAGE)) {
            params.put("lang", SDKConstants.SDK_LANGUAGE); // 语言
        }
        // The order id is also given to OrderStatusCallback so it can be returned to the listener
        // along with the status.
        ApiClient.getInstance().requestWithFilter(ApiUrls.orderStatusUrl, params, new OrderStatusCallback(this, listener, orderId));
    }

    public final PayInfo getPayInfo() {
        return this.payInfo;
    }
}
