/*
 * Runs in-app purchases through Play Billing for the SDK and reports each outcome to the game's
 * TSdkCallback as a numeric result code. pay() looks up the product's SkuDetails, caches an order
 * payload in SharedPreferences under the product id, and launches the purchase flow.
 * BillingManager then calls back into onPurchaseSuccess, onAlreadyOwned, onConsumeSuccess or
 * onError. A bought purchase is kept in purchaseMap by token, its payload is completed with the
 * store's order data, and the purchase is consumed. After consumption a handler message sends it
 * to the SDK server for delivery, and failed requests are retried with growing delays. init() must
 * run first because it creates billingManager and prefs, and it also re-queues delivery of cached
 * paid orders left from earlier runs.
 */
package com.brabevio.sdk.oversea.google_v3.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.brabevio.sdk.oversea.core.api.InternalAPI;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.callback.Callback;
import com.brabevio.sdk.oversea.core.callback.RequestCodeOffset;
import com.brabevio.sdk.oversea.core.callback.TLCallbackManager;
import com.brabevio.sdk.oversea.core.common.entity.OrderData;
import com.brabevio.sdk.oversea.core.common.entity.PurchaseData;
import com.brabevio.sdk.oversea.core.common.entity.SkuData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.pay.TLSdkAbsPay;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.SDKUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;
import com.brabevio.sdk.oversea.google_v3.pay.entity.GGPayloadData;
import com.brabevio.sdk.oversea.google_v3.pay.entity.SkuDetail;
import com.brabevio.sdk.oversea.google_v3.util.BillingManager;
import com.brabevio.sdk.oversea.google_v3.util.CurrencyRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIabPay extends TLSdkAbsPay implements Handler.Callback, BillingManager.BillingCallback {

    /**
     * Request code under which init registers a TLCallbackManager handler; that handler only logs
     * the result and returns true, while purchase outcomes are handled by the BillingCallback
     * methods below.
     */
    private static final int GG_BILLING_REQUEST_CODE = RequestCodeOffset.GGIabBilling.toRequestCode();

    private static GoogleIabPay sInstance = null;

    /**
     * Lazily creates the single instance under the class lock; with the private constructor, every
     * caller shares the same maps, cache, handler and billing manager.
     */
    public static GoogleIabPay getInstance() {
        synchronized (GoogleIabPay.class) {
            if (sInstance == null) {
                sInstance = new GoogleIabPay();
            }
            return sInstance;
        }
    }

    /**
     * Last non-null activity given to init or pay; used for localized strings in toasts and result
     * messages.
     */
    private Activity activity;
    private BillingManager billingManager;
    /**
     * Receives every result and is replaced by each init and pay call, so a delayed delivery
     * result goes to whichever callback was set most recently.
     */
    private TSdkCallback callback;
    /**
     * Preferences file holding one encoded GGPayloadData string per product id; it is written
     * before the purchase flow, rewritten once paid and removed after the server answers.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Set by pay and cleared by every notifyResult; onError's state 0 and default cases report a
     * failure only while it is true.
     */
    private boolean payInProgress = false;
    /**
     * Purchases keyed by purchase token, filled on purchase or already-owned results; delivery
     * message 2 and onConsumeSuccess read it, and it is cleared on successful delivery or when
     * retries give up.
     */
    private Map<String, Purchase> purchaseMap = new HashMap<>();
    /**
     * Payloads keyed by product id, so at most one pending payload per product; the key matches
     * the prefs entry.
     */
    private Map<String, GGPayloadData> payloadMap = new HashMap<>();
    /**
     * Order id appended to toasts; pay sets it and doNotifyDelivery overwrites it with the
     * payload's order id.
     */
    private String orderId = "";
    private List<String> skuIds = new ArrayList<>();
    private OrderData orderData;
    /**
     * Payload built by the latest pay() and never reset, so later purchases with the same product
     * id in this session are matched against it.
     */
    private GGPayloadData payloadData = null;
    private SkuDetails skuDetails;
    /**
     * Set from launchPurchaseFlow or a cached payload; when it is 33, tracking divides the cost by
     * 100, e.g. "199" becomes "1.99".
     */
    private int pid;
    /**
     * Taken from the last OrderData; when true, tracking also divides the cost by 100.
     */
    private boolean isBranch;

    /**
     * Bound to the looper of the thread that first calls getInstance; message codes are 1 to query
     * purchases, 2 to deliver by purchase token and 3 to re-deliver a cached payload by product
     * id.
     */
    private Handler handler = new Handler(Looper.myLooper(), this);

    private boolean isProcessing = false;

    private GoogleIabPay() {
    }

    /**
     * 初始化
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void init(Activity activity, TSdkCallback callback) {
        this.activity = activity;
        // Purchases re-delivered at start report 5001/5010 to this callback.
        this.callback = callback;
        // One editor is kept and reused; each write uses apply(), so it is saved asynchronously.
        prefs = activity.getSharedPreferences("gg_pay_info", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Registers this object as BillingCallback, so purchase, consume and error events come
        // back to the methods below.
        billingManager = new BillingManager(activity, this);
        // Runs only after prefs is set, because notifySupplementDelivery does nothing while prefs
        // is null.
        notifySupplementDelivery();

        TLCallbackManager.getInstance().registerCallbackImpl(GG_BILLING_REQUEST_CODE, new Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                LogUtils.d("GG iab-billing : resultCode :" + resultCode + " ,data :" + data);
                return true;
            }
        });
    }


    /**
     * 调用支付
     *
     * @param activity 上下文
     * @param data     订单数据
     * @param callback 回调
     */
    @Override
    public void pay(Activity activity, final OrderData data, TSdkCallback callback) {
        // A null activity keeps the one from init or an earlier pay.
        if (activity != null) {
            this.activity = activity;
        }

            // This reads data before the null-safe checks below, so data must not be null.
            isBranch = data.isBranch();

        this.callback = callback;
        this.orderData = data;
        LogUtils.d("GG iab-billing : google pay.");

        this.orderId = data.getOrder_id();

        // The shared list is cleared so the query asks for this order's single product only.
        skuIds.clear();
        skuIds.add(data.getProduct_id());

        // Set before the asynchronous query so that errors arriving during the flow are reported
        // as failed payments.
        payInProgress = true;

        billingManager.querySkuDetails(BillingClient.SkuType.INAPP, skuIds, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                LogUtils.d("querySkuDetailsAsync : " + result.getResponseCode());


                // On OK the flow is launched for every returned detail whose sku equals the
                // ordered product id, passing along the order's account, pid, amount, currency and
                // role name.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    boolean launched = false;
                    for (SkuDetails details : skuDetailsList) {
                        Log.d("turing", "skuDetailsList " + details.getSku());
                        if (details.getSku().equals(data.getProduct_id())) {
                            launchPurchaseFlow(data.getAccount(), data.getPid(), data.getProduct_id(), data.getOrder_id(), data.getAmount(),
                                    data.getCurrency(), data.getRoleName(), details);
                            launched = true;
                        }
                    }
                    // A product the store does not list fails like a failed query.
                    if (!launched) {
                        trackPayFailedEvent(data);
                        // The appended number is the ITEM_UNAVAILABLE response code, shown after
                        // the localized error text.
                        notifyResult(5002, ResourcesUtils.getString("turing_sdk_text_pay_error", GoogleIabPay.this.activity) + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, null);
                    }
                } else {
                    // Any non-OK response fails the payment, with that response code appended to
                    // the localized error text.
                    trackPayFailedEvent(data);
                    // Handle failure to query details
                    notifyResult(5002, ResourcesUtils.getString("turing_sdk_text_pay_error", GoogleIabPay.this.activity) + result.getResponseCode(), null);
                }
            }
        });
    }

    /**
     * 查询商品详情
     *
     * @param products 商品ID集合
     * @param callback 回调
     */
    @Override
    public void querySkuDetails(List products, TSdkCallback callback) {
        Log.e("turing", "querySkuDetails()");

        // Without a billing connection the product list comes from the SDK server instead.
        if (!billingManager.isConnected()) {
            LogUtils.d("mBillingManager.isServiceConnected()-->" + billingManager.isConnected());
            querySkuDetailsRetry(callback);
            return;
        }

        final List<String> ids = new ArrayList<>();
        // The raw list may hold anything; only SkuData elements contribute their commodity id, and
        // others are skipped.
        for (Object gameProduct : products) {
            if (gameProduct instanceof SkuData) {
                SkuData skuData = (SkuData) gameProduct;
                ids.add(skuData.getCommodity_id());
            }
        }
        final List<SkuDetail> detailList = new ArrayList<>();

        final Gson gson = new Gson();
        billingManager.querySkuDetails(BillingClient.SkuType.INAPP, ids, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                // The ids list is only needed for the request, so it is emptied once the answer
                // arrives.
                ids.clear();

                // Builds a JSON-style array by joining each SkuDetail's toString with commas and
                // closing the bracket after the last element, e.g. details A and B give "[A,B]".
                StringBuilder builder = new StringBuilder();
                builder.append("[");

                Log.e("turing", "querySkuDetailsAsync : " + result.getResponseCode() + ",商品个数：" + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        SkuDetails skuDetails = skuDetailsList.get(i);
                        SkuDetail skuDetail = gson.fromJson(skuDetails.getOriginalJson(), SkuDetail.class);
                        Log.e("turing", "skuDetailsList -->" + skuDetail.toString());
                        detailList.add(skuDetail);

                        builder.append(i == skuDetailsList.size() - 1 ? (skuDetail.toString() + "]") : (skuDetail.toString() + ","));


                    }
                    // With no details the loop adds nothing, so this closes the bracket and gives
                    // "[]".
                    if (skuDetailsList.isEmpty()) {
                        builder.append("]");
                    }
                    LogUtils.e("商品：" + builder.toString());
                    //整理好自己要的数据集合，回调给游戏
                    callback.onResult(new SDKResult(5011, builder.toString(), "查询成功"));
                } else {
                    // Any non-OK store response also falls back to the server list.
                    querySkuDetailsRetry(callback);
                }


            }
        });
    }

    private void querySkuDetailsRetry(final TSdkCallback callback) {
        // Asks the SDK server for the product list; on 5011, result.data must parse as a JSON
        // array of SkuData objects.
        InternalAPI.postGoogleQuerySkuDetails(new TSdkCallback() {
            @Override
            public void onResult(SDKResult result) {
                if (result.code == 5011) {
                    JsonParser parser = new JsonParser();
                    LogUtils.d("二次查询：" + result.data);
                    JsonArray array = parser.parse(result.data).getAsJsonArray();
                    Gson gson = new Gson();

                    StringBuilder builder = new StringBuilder();
                    builder.append("[");

                    for (int j = 0; j < array.size(); j++) {
                        SkuData skuData = gson.fromJson(array.get(j), SkuData.class);
                        SkuDetail skuDetail = new SkuDetail();
                        skuDetail.setProductId(skuData.getCommodity_id());
                        // Server products become SkuDetail entries with a "$"-prefixed amount, the
                        // server's currency, the name as description and type "inService", joined
                        // in the same bracketed format as the store path.
                        skuDetail.setPrice("$" + skuData.getAmount());
                        skuDetail.setPrice_currency_code(skuData.getCurrency());
                        skuDetail.setDescription(skuData.getName());
                        skuDetail.setType("inService");
                        builder.append(j == array.size() - 1 ? (skuDetail.toString() + "]") : (skuDetail.toString() + ","));

                    }

                    callback.onResult(new SDKResult(5011, builder.toString(), "查询成功"));

                } else {
                    // Any other server code is reported to the game as 5012 with the server
                    // message appended.
                    callback.onResult(new SDKResult(5012, null, "查询失败" + result.msg));
                }
            }
        });
    }

    @Override
    public boolean isBillingServiceAvailable(Context context) {
        // True only for a non-null context on which Play services report SUCCESS.
        return context != null &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    private void notifyResult(int code, String msg, String data) {
        if (payInProgress) {
            payInProgress = false;
        }
        // Codes 5001 and 5010 are passed on silently; every other code also shows a long toast
        // with the message and the current orderId.
        if (code != 5001 && code != 5010) {
            ToastUtils.showLong(msg + "(" + ResourcesUtils.getString("turing_sdk_text_order", activity) + orderId + ")");
        }

        // Note the argument order: data is passed before msg in SDKResult.
        if (callback != null) {
            callback.onResult(new SDKResult(code, data, msg));
        }
    }

    private void notifyDelivery(Purchase purchase) {
        LogUtils.d("GG iab-billing : notifyAllDelivery 通知发货");
        LogUtils.d("GG iab-billing : 商品:" + purchase.getSku() + "," + "订单:" + purchase.getOrderId() + ", 通知发货");
        // 发货
        if (!handler.hasMessages(2, purchase.getPurchaseToken())) {
            Message message = handler.obtainMessage(2, purchase.getPurchaseToken());
            handler.sendMessage(message);
        }
    }

    /**
     * Base of the retry delay, which is timePlus * 5000 * timePlus milliseconds: timePlus 2 waits
     * 20000 ms and timePlus 3 waits 45000 ms.
     */
    private static final long DELIVERY_TIME_INTERVAL = 5000;


    private void retryDeliveryDelay(Purchase purchase, int flag, long delyaTime, Throwable t) {
        // The 20,000,000 ms limit is first exceeded at timePlus 64 (64 * 64 * 5000 = 20,480,000),
        // because timePlus grows by one on every attempt.
        if (delyaTime <= 20000000) {

            LogUtils.d("GG iab-billing : notifyAllDeliveryDelay 通知发货");
            LogUtils.d("GG iab-billing : 商品:" + purchase.getSku() + "," + "订单:" + purchase.getOrderId() + ", " +
                    "通知发货");

            // 发货
            Message message = handler.obtainMessage(flag, purchase.getPurchaseToken());
            handler.sendMessageDelayed(message, delyaTime);

        } else {
            LogUtils.d("GG iab-billing : notifyAllDeliveryDelay 通知发货超过次数，已丢单");

            // After giving up, the purchase is removed from both maps and prefs, so neither this
            // session nor the next init will deliver it again, and 5006 is reported with the
            // failure message.
            if (purchaseMap.containsKey(purchase.getPurchaseToken())) {
                purchaseMap.remove(purchase.getPurchaseToken());
            }
            if (payloadMap.containsKey(purchase.getSku())) {
                payloadMap.remove(purchase.getSku());
            }
            //去掉缓存
            prefsEditor.remove(purchase.getSku()).apply();
            LogUtils.d("GG iab-billing : 去掉缓存的订单");
            notifyResult(5006, ResourcesUtils.getString("turing_sdk_text_delivery_fail",
                    activity) + t.getMessage(), null);
        }
    }


    private void doNotifyDelivery(final Purchase purchase, final int flag, final GGPayloadData payload) {
        LogUtils.d("GG iab-billing : doNotifyDelivery ");
        // Without a payload nothing is sent, and the purchase stays in purchaseMap.
        if (payload == null) {
            LogUtils.d("GG iab-billing : PayLoadData == null");
            return;
        }

        String payOrderId;//谷歌订单

        // Toasts from this delivery show the delivered order's id rather than the one from the
        // latest pay.
        this.orderId = payload.getOrderId();
        // Counts attempts on the shared payload object, so the next retry delay grows; a value of
        // zero or less restarts the count at 1.
        int timePlus = payload.getTimePlus();
        if (timePlus > 0) {
            timePlus++;
            payload.setTimePlus(timePlus);
        } else {
            payload.setTimePlus(1);
        }

        // The pid is sent as a string; the goods, order, currency and cost fields come from the
        // payload cached at pay time.
        PurchaseData purchaseData = new PurchaseData();
        purchaseData.setGoodsId(payload.getGoodsId());
        purchaseData.setOrderId(payload.getOrderId());
        purchaseData.setCurrency(payload.getCurrency());
        purchaseData.setCost(payload.getCost());
        purchaseData.setPid(payload.getPid() + "");

        // A null purchase means a cached re-delivery (message 3), so the signature, receipt JSON
        // and store order id come from the saved payload; otherwise they come from the live
        // Purchase.
        if (purchase == null) {
            //从本地读取
            purchaseData.setSignature(payload.getSignature());
            purchaseData.setOriginalJson(payload.getOriginalJson());
            payOrderId = payload.getPayOrderId();
        } else {
            //本次支付
            purchaseData.setSignature(purchase.getSignature());
            purchaseData.setOriginalJson(purchase.getOriginalJson());
            payOrderId = purchase.getOrderId();
        }
        purchaseData.setGg_orderId(payOrderId);

        InternalAPI.postGoogleRequest(purchaseData, new ApiCallback() {
            @Override
            public void onSuccess(int status, ResponseDate data) {
                LogUtils.d("GG iab-billing : 发货回调--》" + data);

                // ret 1 means the server accepted the purchase: the order is removed from both
                // maps and from prefs, and 5010 is reported without a toast.
                if (data.getRet() == 1) {
                    if (purchaseMap.containsKey(payload.getToken())) {
                        purchaseMap.remove(payload.getToken());
                    }
                    if (payloadMap.containsKey(payload.getGoodsId())) {
                        payloadMap.remove(payload.getGoodsId());
                    }

                    //去掉缓存
                    prefsEditor.remove(payload.getGoodsId()).apply();

                    LogUtils.d("GG iab-billing : 去掉缓存的订单");

                    notifyResult(5010, "consume successful.", null);
                    LogUtils.d("GG iab-billing : doNotifyDelivery Success");
                } else {

                    //去掉缓存
                    prefsEditor.remove(payload.getGoodsId()).apply();
                    // On any other ret only the prefs entry is dropped, so later inits will not
                    // re-deliver this order, while the in-memory maps still hold it.
                    LogUtils.d("GG iab-billing : doNotifyDelivery Fail -->" + data.getMsg());

                    notifyResult(5006, ResourcesUtils.getString("turing_sdk_text_delivery_fail", activity) + data.getMsg(), null);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.d("GG iab-billing : doNotifyDelivery Fail -->" + t.getMessage());

                // Only live purchases are retried here; a failed cached re-delivery keeps its
                // prefs entry and is queued again at the next init.
                if (purchase != null) {
                    retryDeliveryDelay(purchase, flag, payload.getTimePlus() * DELIVERY_TIME_INTERVAL * payload
                            .getTimePlus(), t);
                }
            }
        });

    }


    /**
     * Completes the pay-time payload with the store's order id, token, receipt and signature and
     * marks it paid; the token is what makes notifySupplementDelivery re-queue it later.
     */
    private void savePurchasedPayload(Purchase purchase, GGPayloadData data) {
        data.setPayOrderId(purchase.getOrderId());
        data.setToken(purchase.getPurchaseToken());
        data.setOriginalJson(purchase.getOriginalJson());
        data.setSignature(purchase.getSignature());
        data.setHasPay(true);
        String cache = data.toString();
        cache = SDKUtils.encodeSpecial(cache);
        // Overwrites the unpaid entry that cachePayload stored under the same product id.
        prefsEditor.putString(purchase.getSku(), cache).apply();
        payloadMap.put(purchase.getSku(), data);

        // The payload text is handed to consumption as event data for purchase tracking.
        inConsume(purchase, data.toString());
    }


    @Override
    public void onPurchaseSuccess(List<Purchase> purchases) {
        LogUtils.d("GG iab-billing : onPurchasesUpdated : " + purchases.size());

        for (Purchase purchase : purchases) {
            // 5001 is reported for each purchase before consumption and server delivery, which
            // follow asynchronously.
            notifyResult(5001, ResourcesUtils.getString("turing_sdk_pay_success", activity), null);
            LogUtils.d("GG iab-billing : eventTrack purchase : " + purchase.getSku());
            purchaseMap.put(purchase.getPurchaseToken(), purchase);

            // payloadData is set when pay() ran earlier in this session; without it, the payload
            // is looked up in the prefs cache.
            if (payloadData != null) {
                LogUtils.d("GG iab-billing : mPayLoadData.toString() : " + payloadData.toString());
                LogUtils.d("GG iab-billing : purchase.getSku() : " + purchase.getSku()
                        + ",payloadData.getGoodsId() :" + payloadData.getGoodsId());

                if (purchase.getSku().equals(payloadData.getGoodsId())) {
                    savePurchasedPayload(purchase, payloadData);
                } else {
                    // A purchase for a different product is consumed with empty event data, so no
                    // revenue is tracked for it.
                    inConsume(purchase, "");
                }
            } else {
                queryInventory(purchase);
            }
        }

    }


    public void trackPayFailedEvent(OrderData orderData) {
        if (orderData != null) {
            String currency = orderData.getCurrency();
            String cost = orderData.getAmount();
            Map<String, String> map = new HashMap<>();

            // The cost comes from the order, but the pid checked is the field from the last
            // launched flow or cached payload, not from orderData.
            if (pid == 33) {
                cost = String.valueOf(Double.valueOf(cost) / 100);
            } else if (isBranch) {
                cost = String.valueOf(Double.valueOf(cost) / 100);
            }
            map.put("revenue", cost);

            // "USD_Cent" is tracked as USD and "RMB" as CNY; any other currency string is passed
            // through unchanged.
            if ("USD_Cent".equals(currency)) {
                currency = "USD";
                map.put("currency", currency);
            } else if ("RMB".equals(currency)) {
                currency = "CNY";
                map.put("currency", currency);
            } else {
                map.put("currency", currency);
            }
            map.put("content_type", "Android_GG");
            map.put("order_id", orderData.getOrder_id());
            map.put("goods_id", orderData.getProduct_id());
            map.put("role_name", orderData.getRoleName());
            TrackManager.getInstance().trackPayFailedEvent(map);
        }
    }

    private void trackPayEvent(String eventData) {
        LogUtils.d("GG iab-billing : eventTrack -->" + eventData);
        // Empty event data, such as from a purchase without a cached payload, tracks nothing.
        if (TextUtils.isEmpty(eventData)) return;
        try {
            // Keys missing from the JSON become empty strings through optString; a malformed
            // string is only printed and not tracked.
            JSONObject data = new JSONObject(eventData);
            String cost = data.optString("cost");
            String currency = data.optString("currency");
            String name = data.optString("name");
            String orderId = data.optString("orderId");
            String goodsId = data.optString("goodsId");
            String goodsName = data.optString("goodsName");
            String payOrderId = data.optString("payOrderId");
            String account = data.optString("account");


            Map<String, String> map = new HashMap<>();

            // The same division by 100 and currency renaming as for failed payments.
            if (pid == 33) {
                cost = String.valueOf(Double.valueOf(cost) / 100);
            } else if (isBranch) {
                cost = String.valueOf(Double.valueOf(cost) / 100);
            }
            map.put("revenue", cost);

            if ("USD_Cent".equals(currency)) {
                currency = "USD";
                map.put("currency", currency);
            } else if ("RMB".equals(currency)) {
                currency = "CNY";
                map.put("currency", currency);
            } else {
                map.put("currency", currency);
            }
            map.put("content_type", "Android_GG");
            map.put("order_id", orderId);
            map.put("goods_id", goodsId);
            map.put("pay_order_id", payOrderId);
            map.put("role_name", name);
            map.put("account", account);
            TrackManager.getInstance().trackPayEvent(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付或消耗出错的回调
     */
    @Override
    public void onError(int state, String errorMessage) {
        LogUtils.d("GG iab-billing : onError : state ->" + state + ",error -->" + errorMessage);
        isProcessing = false;
        switch (state) {
            // State 0 and unknown states count as a failed payment only while a pay call is
            // pending.
            case 0:
                if (payInProgress) {
                    trackPayFailedEvent(orderData);
                    notifyResult(5002, errorMessage, null);
                }
                break;

            case 1:
                //用户取消了当前付款流程
                String cancel = ResourcesUtils.getString("turing_sdk_text_pay_cancel", activity);
                notifyResult(5003, cancel, null);
                break;

            case 2:
                // State 2 is always tracked and reported as 5002, whether or not a payment is
                // pending.
                trackPayFailedEvent(orderData);
                notifyResult(5002, errorMessage, null);
                break;

            case 3:
                // State 3 is reported as 5006 without a failure event.
                notifyResult(5006, errorMessage, null);
                break;
            default:
                if (payInProgress) {
                    trackPayFailedEvent(orderData);
                    notifyResult(5002, errorMessage, null);
                }
                break;
        }
    }

    /**
     * Nothing happens when setup completes; cached deliveries are queued from init instead.
     */
    @Override
    public void onSetupSuccess() {

    }

    /**
     * Handler回调函数
     *
     * @param msg 消息
     * @return 是否成功
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for handled codes and false otherwise, so the handler's own handling runs
        // for any other code.
        switch (msg.what) {
            case 1: {


                billingManager.queryPurchases();
                return true;
            }
            case 2: {
                // The token indexes purchaseMap, and the payload is then found by the purchase's
                // product id.
                String purchaseToken = (String) msg.obj;


                if (!TextUtils.isEmpty(purchaseToken)) {

                    Purchase purchase = purchaseMap.get(purchaseToken);

                    if (purchase != null) {
                        doNotifyDelivery(purchase, 2, payloadMap.get(purchase.getSku()));
                    } else {
                        LogUtils.d("GG iab-billing : Google 订单丢失");
                    }
                }
                return true;
            }

            case 3: {

                // Message 3 carries a product id and delivers the cached payload with no live
                // Purchase.
                String goodSkuId = (String) msg.obj;
                if (!TextUtils.isEmpty(goodSkuId)) {

                    LogUtils.d("GG iab-billing : 需要补发货");
                    doNotifyDelivery(null, 3, payloadMap.get(goodSkuId));
                }
                return true;
            }
            default:
                return false;
        }
    }

    private void queryInventory(Purchase purchase) {

        // The cache key is the product id, so this finds the payload written by the pay() that
        // started this purchase, possibly in an earlier run.
        String payload = prefs.getString(purchase.getSku(), "");
        LogUtils.d("GG iab-billing : queryInventory :payload =" + payload);
        if (!TextUtils.isEmpty(payload)) {

            payload = SDKUtils.decodeSpecial(payload);
            LogUtils.d("GG iab-billing : 读取本地缓存-->" + payload);

            GGPayloadData data = null;
            try {
                if (!TextUtils.isEmpty(payload)) {
                    data = new Gson().fromJson(payload, GGPayloadData.class);

                    // Restores pid from the cache so tracking applies the same cost scaling as at
                    // pay time.
                    pid = data.getPid();

                    data.setPayOrderId(purchase.getOrderId());
                    data.setToken(purchase.getPurchaseToken());
                    data.setOriginalJson(purchase.getOriginalJson());
                    data.setSignature(purchase.getSignature());
                    data.setHasPay(true);
                    String cache = data.toString();
                    cache = SDKUtils.encodeSpecial(cache);
                    // Saves the completed, paid payload back under the product id so it survives a
                    // restart until delivery succeeds.
                    prefsEditor.putString(purchase.getSku(), cache).apply();
                    payloadMap.put(purchase.getSku(), data);

                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            // The purchase is consumed even when the cache fails to parse, in which case it
            // carries empty event data and no payload.
            inConsume(purchase, data == null ? "" : data.toString());
        } else {
            //此订单没有缓存
            inConsume(purchase, "");
        }
    }


    @Override
    public void onConsumeSuccess(BillingResult billingResult, String purchaseToken, String eventData) {
        LogUtils.d("GG iab-billing : Consume finished. Purchase: " + purchaseToken + ", result: " + billingResult.getDebugMessage());
        // Tracking runs before delivery, so revenue is recorded as soon as consumption succeeds.
        trackPayEvent(eventData);
        Purchase purchase = purchaseMap.get(purchaseToken);
        // Delivery is queued only for purchases known to purchaseMap; any other token is only
        // tracked.
        if (purchase != null) {
            notifyDelivery(purchase);
        }
    }


    /**
     * 检索购买
     */
    @Override
    public void onAlreadyOwned(BillingResult result, List<Purchase> purchases) {
        LogUtils.d("GG iab-billing : Query inventory finished." + "商品列表 ->" + purchases.size());

        // With no owned purchases there is nothing to consume or deliver.
        if (purchases.size() == 0) {
            LogUtils.d("GG iab-billing : 没有未消耗的商品。");
            return;
        }

        for (Purchase purchase : purchases) {
            LogUtils.d("GG iab-billing : 未消耗的商品：--》" + purchase.getOrderId());
            purchaseMap.put(purchase.getPurchaseToken(), purchase);

            // While a pay() payload exists, only purchases of that product are saved and consumed;
            // others are skipped and stay unconsumed.
            if (payloadData != null) {
                if (purchase.getSku().equals(payloadData.getGoodsId())) {
                    savePurchasedPayload(purchase, payloadData);
                }
                continue;
            }

            // Without a current payload, the cached one decides what is sent with the purchase.
            queryInventory(purchase);
        }
    }

    private void inConsume(Purchase purchase, String cache) {

        LogUtils.d("GG iab-billing : inConsume : payloadData -->" + cache);

        // The cache text is passed through BillingManager along with the purchase.
        billingManager.consumePurchase(purchase, cache);
    }

    /**
     * 释放资源
     */
    @Override
    public void dispose() {
        LogUtils.d("GG iab-billing : dispose");
        // Only the billing connection is released; the maps, prefs and pending handler messages
        // are left as they are.
        billingManager.destroy();
    }

    /**
     * 实现-提供当前区域编号
     *
     * @param callback 回调
     */
    @Override
    public void getArea(TSdkCallback callback) {
        LogUtils.d("调用getArea");
        // Without a billing connection the region defaults to "Europe", still reported as code
        // 5013.
        if (!billingManager.isConnected()) {
            LogUtils.d("mBillingManager.isServiceConnected()-->" + billingManager.isConnected());
            String area = "Europe";
            callback.onResult(new SDKResult(5013, area, "查询成功"));
            return;
        }
        final List<String> skus = new ArrayList<>();
        // Queries the single product id "turing"; its price currency decides the region.
        skus.add("turing");
        billingManager.querySkuDetails(BillingClient.SkuType.INAPP, skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                skus.clear();

                Log.e("turing", "getArea : " + result.getResponseCode() + ",商品个数：" + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                String areaId = "Europe";
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (int i = 0; i < skuDetailsList.size(); i++) {
                        SkuDetails skuDetails = skuDetailsList.get(i);
                        SkuDetail skuDetail = new Gson().fromJson(skuDetails.getOriginalJson(), SkuDetail.class);
                        Log.e("turing", "skuDetailsList -->" + skuDetail.toString());
                        // Each returned detail's currency code is mapped through CurrencyRegion
                        // and reported with 5013.
                        areaId = CurrencyRegion.regionOfCurrency(skuDetail.getPrice_currency_code());

                        callback.onResult(new SDKResult(5013, areaId, "查询成功"));
                    }
                } else {
                    // A failed query reports the "Europe" default.
                    callback.onResult(new SDKResult(5013, areaId, "查询成功"));
                }


            }
        });
    }

    private void launchPurchaseFlow(String account, int pid, String goodsId, String orderId, String cost, String currency, String roleName, SkuDetails skuDetails) {
        // pid and skuDetails are kept in fields, so tracking uses this order's pid.
        this.pid = pid;
        this.skuDetails = skuDetails;
        // The payload is cached before the flow starts, so a purchase completed after a crash can
        // still be matched by product id.
        String payload = cachePayload(account, pid, orderId, goodsId, cost, currency, roleName);
        LogUtils.d("GG iab-billing : launchPurchaseFlow. payload -->" + payload);

        billingManager.launchPurchaseFlow(this.skuDetails, payload);
    }

    private String cachePayload(String account, int pid, String orderId, String goodsId, String cost, String currency, String roleName) {
        // The payload holds the order fields as known at pay time; store data is added only after
        // purchase.
        GGPayloadData data = new GGPayloadData();
        data.setGoodsId(goodsId);
        data.setOrderId(orderId);
        data.setCost(cost);
        data.setCurrency(currency);
        data.setPid(pid);
        data.setName(roleName);
        data.setAccount(account);
        // The attempt counter starts at 1, so the first delivery raises it to 2 and a first
        // failure waits 20000 ms.
        data.setTimePlus(1);
        data.setHasPay(false);
        // Kept so that purchase callbacks can match the purchase against this order's product id.
        payloadData = data;

        LogUtils.d("GG iab-billing : 添加本地缓存-->" + payloadData.toString());
        String cache = payloadData.toString();
        cache = SDKUtils.encodeSpecial(cache);
        // Prefs hold one entry per product id, so a new pay() for the same product replaces the
        // earlier entry.
        prefsEditor.putString(goodsId, cache).apply();

        // The returned text is passed to the billing flow as its payload.
        return data.toString();
    }

    /**
     * 读取本地缓存的订单，已支付的订单补发货
     */
    @Override
    public void notifySupplementDelivery() {
        // Before init, prefs is null and nothing is restored.
        if (prefs != null) {
            Map<String, ?> orders = prefs.getAll();
            final List<GGPayloadData> payloads = new ArrayList<>();
            for (Map.Entry<String, ?> entry : orders.entrySet()) {

                // The cast relies on every entry in this file being written with putString, as all
                // writes in this class are.
                String payload = (String) entry.getValue();
                payload = SDKUtils.decodeSpecial(payload);
                LogUtils.d("GG iab-billing : 读取本地缓存-->" + payload);
                try {
                    if (!TextUtils.isEmpty(payload)) {
                        // Entries that fail to parse are printed and skipped, leaving them in
                        // prefs.
                        GGPayloadData data = new Gson().fromJson(payload, GGPayloadData.class);

                        // Every cached payload is loaded, paid or not, so later purchase and
                        // delivery steps can find it by product id.
                        payloadMap.put(data.getGoodsId(), data);

                        // Only payloads that carry a purchase token (set once paid) are queued for
                        // re-delivery by product id.
                        // hasMessages compares the product id by identity, hence the interned id.
                        if (!TextUtils.isEmpty(data.getToken())
                                && !handler.hasMessages(3, data.getGoodsId().intern())) {
                            LogUtils.d("GG iab-billing : 补发货-->" + data);
                            Message message = Message.obtain(handler, 3, data.getGoodsId().intern());
                            handler.sendMessage(message);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
