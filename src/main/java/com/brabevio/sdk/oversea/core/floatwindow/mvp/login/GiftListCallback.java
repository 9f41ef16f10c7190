/*
 * Turns the reply to a gift list request into GiftData objects for GiftPresenter's view. On ret 1
 * the data field is parsed with Gson as a JSON array and each element is mapped to a GiftData, in
 * order, before the list is passed to showGifts. Any other ret shows the server's msg instead.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brabevio.sdk.oversea.core.common.entity.GiftData;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import java.util.ArrayList;
import java.util.Iterator;

final class GiftListCallback extends ApiCallback {
    private GiftPresenter presenter;

    GiftListCallback(GiftPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        this.presenter.view.showError(throwable.getMessage());
    }

    @Override
    public final void onSuccess(int code, ResponseDate responseDate) {
        if (responseDate.getRet() == 1) {
            // The data must be a JSON array; malformed text or a non-array value makes parse or
            // getAsJsonArray throw, and nothing in this method catches it.
            JsonArray asJsonArray = new JsonParser().parse(responseDate.getDate()).getAsJsonArray();
            Gson gson = new Gson();
            ArrayList arrayList = new ArrayList();
            Iterator it = asJsonArray.iterator();
            while (it.hasNext()) {
                // Each element is mapped on its own, so a three-element array gives a three-item
                // list in the same order.
                arrayList.add(gson.fromJson((JsonElement) it.next(), GiftData.class));
            }
            // An empty array yields an empty list, which is still passed to showGifts.
            this.presenter.view.showGifts(arrayList);
            return;
        }
        this.presenter.view.showError(responseDate.getMsg());
    }
}
