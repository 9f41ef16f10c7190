/*
 * Sends analytics events to Facebook App Events through one shared AppEventsLogger held by a
 * singleton that TRFBTrack forwards to. init must run with an activity before eventTracking, since
 * the logger stays null until then and every send path skips a null logger. eventTracking picks
 * one of three paths: purchase events with a typed amount and currency, other events with a
 * parameter Bundle, and events with no parameters sent by name only. Every parameter value is sent
 * as its string form.
 */
package com.brabevio.sdk.oversea.facebook.track;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.brabevio.sdk.oversea.core.track.TRAbsTrack;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

/**
 * <h1>FacebookTrackImpl</h1></br>
 * <p>
 */
public class FacebookTrackImpl extends TRAbsTrack {

    /**
     * Created lazily in getInstance, so every caller, including each TRFBTrack, shares the same
     * logger.
     */
    private static FacebookTrackImpl instance;
    /**
     * Null until init; events tracked before then are dropped without error.
     */
    private AppEventsLogger logger;

    private FacebookTrackImpl() {
    }

    public static FacebookTrackImpl getInstance() {
        // Locking on the class makes the null check and creation one step, so concurrent first
        // calls get the same instance.
        synchronized (FacebookTrackImpl.class) {
            if (instance == null) {
                instance = new FacebookTrackImpl();
            }
            return instance;
        }
    }

    /**
     * 数据上报
     *
     * @param context
     * @param evtName 事件名称
     * @param params  上报数据
     */
    @Override
    public void eventTracking(Context context, String evtName, @Nullable Map params) {
        // Purchases go to logPurchase, which takes the amount and currency as typed values rather
        // than as Bundle strings.
        if (AppEventsConstants.EVENT_NAME_PURCHASED.equals(evtName)) {
            // With no parameters there is no amount, so the purchase is not reported at all.
            if (params == null) {
                LogUtils.d("支付参数为空");
                return;
            }

            // The value is read through its string form, so a Double 4.99 or a String "4.99" both
            // give BigDecimal 4.99.
            BigDecimal revenue = BigDecimal.valueOf(Double.valueOf(String.valueOf(params.get("revenue"))));

            LogUtils.d("Facebook 上报金额为 -->" + revenue.floatValue());

            Currency currency = null;
            try {
                // Expects an ISO 4217 code such as "USD"; an unknown code makes getInstance throw,
                // which the catch below takes, so nothing is sent.
                currency = Currency.getInstance(String.valueOf(params.get("currency")));

                Bundle parameters = new Bundle();
                StringBuilder bundleData = new StringBuilder();
                Object value;
                // All entries, revenue and currency included, go into the Bundle as strings. For
                // example, {revenue=4.99, currency=USD} gives the Bundle revenue="4.99",
                // currency="USD" and the log text "{ revenue : 4.99}{ currency : USD}".
                for (Object entry : params.entrySet()) {
                    value = ((Map.Entry) entry).getValue();
                    parameters.putString((String) ((Map.Entry) entry).getKey(), String.valueOf(value));

                    bundleData.append("{ " + ((Map.Entry) entry).getKey() + " : " + value + "}");
                }

                if (logger != null) {
                    logger.logPurchase(revenue, currency, parameters);

                    LogUtils.d("Facebook 上报事件为 -->" + evtName + ".Bundle数据-->" + bundleData.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stops a purchase from also being sent as a plain event below.
            return;
        }

        // An empty map is treated like null and falls through to the name-only event.
        if (params != null && !params.isEmpty()) {
            Bundle parameters = new Bundle();
            StringBuilder bundleData = new StringBuilder();
            Object value;
            for (Object entry : params.entrySet()) {
                value = ((Map.Entry) entry).getValue();
                parameters.putString((String) ((Map.Entry) entry).getKey(), String.valueOf(value));

                bundleData.append("{ " + ((Map.Entry) entry).getKey() + " : " + value + "}");
            }

            if (logger != null) {
                logger.logEvent(evtName, parameters);

                LogUtils.d("Facebook 上报事件为 -->" + evtName + ".Bundle数据-->" + bundleData.toString());
            }

            return;
        }

        if (logger != null) {
            logger.logEvent(evtName);

            LogUtils.d("Facebook 上报事件为 -->" + evtName);
        }
    }

    @Override
    public void init(Activity activity) {
        // Calling init again replaces the logger with one bound to the new activity.
        logger = AppEventsLogger.newLogger(activity);
    }
}
