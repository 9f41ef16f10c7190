/*
 * Wraps a Google Play BillingClient for one activity and reports each outcome through a
 * BillingCallback. The constructor builds the client with itself as purchase listener and connects
 * at once. On successful setup it signals onSetupSuccess, then queries purchases the user already
 * owns. Each query, consume and purchase call goes through runWhenConnected, which runs the work
 * now if the connected flag is set and otherwise reconnects first. Live purchase results and
 * queried purchases both end in onPurchasesUpdated, which maps response codes to callback methods.
 * After destroy the client is null.
 */
package com.brabevio.sdk.oversea.google_v3.util;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {


    private static final String TAG = "BillingManager";

    /**
     * Cleared each time a successful query result is dispatched.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    /**
     * -1 until the first setup callback, then holds the response code of the most recent setup
     * attempt.
     */
    private int setupResponseCode = -1;

    private BillingClient billingClient;

    private final Activity activity;

    private final BillingCallback listener;

    /**
     * Error codes passed to onError: 0 disconnect, 1 user cancelled, 2 other purchase failure, 3
     * consume failure, 4 setup failure.
     */
    public interface BillingCallback {

        void onPurchaseSuccess(List<Purchase> purchases);

        void onConsumeSuccess(BillingResult billingResult, String purchaseToken, String payload);

        void onError(int code, String msg);

        void onAlreadyOwned(BillingResult billingResult, List<Purchase> purchases);

        void onSetupSuccess();
    }

    public BillingManager(Activity activity, BillingCallback listener) {
        LogUtils.d("Creating Billing client.");
        this.activity = activity;
        this.listener = listener;
        // The billing library requires enablePendingPurchases before build, and registering this
        // object routes purchase-flow results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this.activity).setListener(this).enablePendingPurchases().build();
        LogUtils.d("Starting setup.");
        startConnection(new Runnable() {
            @Override
            public void run() {
                listener.onSetupSuccess();
                LogUtils.d("Setup successful. Querying inventory.");
                //已经拥有（如：购买了但未消耗的）
                queryPurchases();
            }
        });
    }

    /**
     * Set true only by an OK setup and false by a service disconnect; destroy does not reset it.
     */
    private boolean connected;

    private void processPurchasesResult(Purchase.PurchasesResult result) {
        // Stops on any non-OK code, so a failed in-app query sends no callback at all.
        if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogUtils.e("Billing client was null or result code (%s)" + "was bad - quitting", result.getResponseCode());
            return;
        }
        LogUtils.d("Query inventory was successful.");
        purchases.clear();
        // Queried purchases are dispatched like fresh ones, so the callback sees owned but
        // unconsumed items through onPurchaseSuccess.
        onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
    }

    /**
     * When not connected, the task runs only after a successful reconnect; if setup fails it is
     * dropped and onError code 4 is reported instead.
     */
    private void runWhenConnected(Runnable executeOnSuccess) {
        if (connected) {
            executeOnSuccess.run();
        } else {
            startConnection(executeOnSuccess);
        }
    }

    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                // Returns its result synchronously, and the elapsed time is measured around this
                // blocking call.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                LogUtils.d("Querying purchases elapsed time:%s ms", (System.currentTimeMillis() - startTime));
                // If there are subscriptions supported, we add subscription rows as well
                if (areSubscriptionsSupported()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    LogUtils.d("Querying purchases and subscriptions elapsed time: %s ms", (System.currentTimeMillis() - startTime));
                    LogUtils.d("Querying subscriptions result code: %s" + " Purchases size: %s", subscriptionResult.getResponseCode(), subscriptionResult.getPurchasesList() == null ? 0 : subscriptionResult.getPurchasesList().size());
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Subscription purchases are appended to the in-app list, so one combined
                        // result is processed below.
                        purchasesResult.getPurchasesList().addAll(subscriptionResult.getPurchasesList());
                    } else {
                        LogUtils.e("Got an error response trying to query subscription purchases");
                    }
                } else {
                    if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogUtils.d("Skipped subscription purchases query since they are not supported");
                    } else {
                        LogUtils.d("queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                    }

                }
                processPurchasesResult(purchasesResult);
            }
        });
    }

    public void consumePurchase(final Purchase purchase, final String payload) {

        // The caller's payload is not used by the consume request; it is only handed back in
        // onConsumeSuccess. A failing response code is appended to the message, so code 8 gives
        // "consume failed8".
        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LogUtils.e("onConsumeResponse code = %s  ,msg = %s ,purchaseToken = %s", billingResult.getResponseCode(), billingResult.getDebugMessage(), purchaseToken);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onConsumeSuccess(billingResult, purchaseToken, payload);
                } else {
                    listener.onError(3, "consume failed" + billingResult.getResponseCode());
                }
            }
        };
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams, consumeResponseListener);
            }
        });
    }
    /**
     * The purchase outcome arrives later through onPurchasesUpdated, not through a return value.
     */
    public void launchPurchaseFlow(final SkuDetails skuDetails, final String obfuscatedAccountId) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuDetails);
                billingClient.launchBillingFlow(activity, builder.build());
            }
        });
    }

    /**
     * On an OK setup the connected flag is set before the task runs, so nested runWhenConnected
     * calls inside the task execute directly.
     */
    public void startConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogUtils.d("Setup finished. Response code: " + billingResult.getResponseCode());
                setupResponseCode = billingResult.getResponseCode();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                } else {
                    listener.onError(4, "BillingClient.BillingResponseCode :" + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next runWhenConnected call reconnect.
                connected = false;
                // A disconnect is reported to the caller only when notifyOnDisconnect is true.
                if (notifyOnDisconnect) {
                    listener.onError(0, "BillingServiceDisconnected");
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The SKU details result is forwarded to the caller's listener unchanged.
     */
    public void querySkuDetails(final String skuType, final List<String> skuList, final SkuDetailsResponseListener responseListener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skuList).setType(skuType);
                billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        responseListener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }

    public boolean areSubscriptionsSupported() {
        BillingResult result = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            LogUtils.e("areSubscriptionsSupported() got an error response: " + result.getResponseCode());
        }
        // Only an OK response counts as supported; any other code has been logged above and yields
        // false.
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    public void destroy() {
        LogUtils.d("Destroying the manager.");
        // The client is ended and cleared, connected or not. Once billingClient is null, no
        // other method here should be called.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    private boolean notifyOnDisconnect = false;

    private boolean paused = false;


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        LogUtils.d("BillingManager Code :" + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            listener.onPurchaseSuccess(purchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            LogUtils.e("onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            listener.onError(1, "user cancelled the purchase flow");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.e("turing", "Failure to purchase since item is already owned");
            listener.onAlreadyOwned(billingResult, purchases);
        } else {
            Log.e("turing", "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
            listener.onError(2, "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
        }
    }


}
