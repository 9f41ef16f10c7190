// Stands in for Google Play Billing (Play Billing Library 2.x, com.android.billingclient.api.BillingClient).
// Unpaid by default: the store is unavailable, so setup reports BILLING_UNAVAILABLE and nothing can
// be bought. Only a test's own call to BillingClientStandIn may make it connect, list products or pay.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the stand-in store kept by BillingClientStandIn. Asynchronous answers are posted on
 * the main looper, as the real library does.
 */
public class BillingClient {

    private static final String TAG = "BillingStandIn";

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub; the library keeps it to bind the Play Store billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This build() checks nothing, unlike the library's, which throws IllegalArgumentException
         * when no listener was set or enablePendingPurchases was not called.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * No service is bound here: setup answers on the main looper from BillingClientStandIn's
     * availability alone, while the library connects to the Play Store.
     */
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (BillingClientStandIn.isAvailable()) {
                    ready = true;
                    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
                } else {
                    Log.i(TAG, "store unavailable, setup answers BILLING_UNAVAILABLE");
                    listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                }
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub answers OK for any feature once ready, while the library answers
     * FEATURE_NOT_SUPPORTED for features the store lacks.
     */
    public BillingResult isFeatureSupported(String feature) {
        return ready ? new BillingResult(BillingResponseCode.OK, "") : notReadyResult();
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(notReadyResult(), new ArrayList<Purchase>());
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""),
                BillingClientStandIn.ownedPurchases(skuType));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final BillingResult result;
        final List<SkuDetails> skuDetailsList;
        if (ready) {
            result = new BillingResult(BillingResponseCode.OK, "");
            skuDetailsList = BillingClientStandIn.skuDetails(params.getSkusList(), params.getSkuType());
        } else {
            result = notReadyResult();
            skuDetailsList = new ArrayList<>();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result, skuDetailsList);
            }
        });
    }

    /**
     * Buys the product at once (no purchase screen). The outcome goes to the PurchasesUpdatedListener:
     * the new purchase, or the code set by BillingClientStandIn.setNextPurchaseResult with no list.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result;
        List<Purchase> purchases = null;
        BillingResult launchResult = new BillingResult(BillingResponseCode.OK, "");
        if (!ready) {
            result = notReadyResult();
            launchResult = result;
        } else {
            String sku = params.getSkuDetails().getSku();
            int code = BillingClientStandIn.takeNextPurchaseResult();
            if (code == BillingResponseCode.OK && BillingClientStandIn.owns(sku)) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
                launchResult = new BillingResult(code, "Item is already owned.");
            }
            if (code == BillingResponseCode.OK) {
                purchases = new ArrayList<>();
                purchases.add(BillingClientStandIn.purchase(sku, activity.getPackageName()));
            }
            result = new BillingResult(code, "");
        }
        if (purchases != null && BillingClientStandIn.takeNextPurchaseUnanswered()) {
            Log.i(TAG, "launchBillingFlow: purchase made, its answer does not reach the app");
            return launchResult;
        }
        final BillingResult updateResult = result;
        final List<Purchase> updatePurchases = purchases;
        Log.i(TAG, "launchBillingFlow answers " + updateResult.getResponseCode());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(updateResult, updatePurchases);
            }
        });
        return launchResult;
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener) {
        final String token = params.getPurchaseToken();
        final BillingResult result;
        if (!ready) {
            result = notReadyResult();
        } else if (BillingClientStandIn.consume(token)) {
            result = new BillingResult(BillingResponseCode.OK, "");
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, token);
            }
        });
    }

    private BillingResult notReadyResult() {
        if (BillingClientStandIn.isAvailable()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    }
}
