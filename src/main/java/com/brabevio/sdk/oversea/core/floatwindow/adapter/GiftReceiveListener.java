/*
 * Callback that receives the id of the gift whose button was tapped in a GiftAdapter row.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

public interface GiftReceiveListener {
    void onReceiveGift(String id);
}
