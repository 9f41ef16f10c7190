/*
 * Turns a product list reply, as requested by PayManager.requestPayStyle, into SkuData objects. It
 * forwards them with the original callback to PayManager.querySkuDetails, which asks the Google
 * billing component for details. A transport failure or a ret other than 1 reports code 5012 with
 * a fixed message.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.SkuData;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import java.util.ArrayList;
import java.util.List;

final class SkuQueryCallback extends ApiCallback {
    private PayManager payManager;
    private TSdkCallback callback;

    SkuQueryCallback(PayManager payManager, TSdkCallback callback) {
        super();
        this.payManager = payManager;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Throwable e) {
        this.callback.onResult(new SDKResult(5012, null, "查询失败"));
    }

    @Override
    public final void onSuccess(int code, ResponseDate date) {
        if (date.getRet() == 1) {
            // The data must be a JSON array; each element is mapped to SkuData in order, and an
            // empty array still forwards an empty list.
            JsonArray dataArr = new JsonParser().parse(date.getDate()).getAsJsonArray();
            Gson gson = new Gson();
            List<SkuData> skuList = new ArrayList<>();
            for (JsonElement data : dataArr) {
                skuList.add(gson.fromJson(data, SkuData.class));
            }
            PayManager.querySkuDetails(skuList, callback);
        } else {
            this.callback.onResult(new SDKResult(5012, null, "查询失败"));
        }
    }

}
