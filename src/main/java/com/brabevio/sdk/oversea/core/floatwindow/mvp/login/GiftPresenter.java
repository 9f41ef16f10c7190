/*
 * Requests the gift list for a p_id and uid, and claims one gift by pack id. Both calls send p_id
 * as a string together with uid. The list request goes through requestWithCallback to
 * GiftListCallback, the claim goes through requestWithText to GiftReceiveCallback, and both
 * callbacks report through the view field.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.GiftListView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.GiftActions;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;

import java.util.HashMap;

public final class GiftPresenter implements GiftActions {
    /**
     * Read by both callbacks to report results.
     */
    GiftListView view;

    public GiftPresenter(GiftListView view) {
        this.view = view;
    }

    @Override
    public final void loadGifts(int pid, String uid) {
        HashMap map = new HashMap();
        // The int is turned into its decimal string, e.g. 12 becomes "12".
        map.put("p_id", pid + "");
        map.put("uid", uid);
        ApiClient.getInstance();
        ApiClient.requestWithCallback(ApiUrls.getBagUrl, map, new GiftListCallback(this));
    }

    @Override
    public final void receiveGift(int pid, String uid, String packId) {
        HashMap map = new HashMap();
        map.put("p_id", pid + "");
        map.put("uid", uid);
        map.put("pack_id", packId);
        // The returned instance is unused; the request methods are called statically.
        ApiClient.getInstance();
        // packId is sent as pack_id and is also kept by the callback to tag the result.
        ApiClient.requestWithText(ApiUrls.getCodeUrl, map, new GiftReceiveCallback(this, packId));
    }
}
