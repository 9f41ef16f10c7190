/*
 * Handles a tap on a gift row's button by passing the id of the gift at the captured position to
 * the adapter's receive listener, if one is set.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.view.View;

final class GiftReceiveClickListener implements View.OnClickListener {
    private GiftAdapter adapter;
    private int position;

    GiftReceiveClickListener(GiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.receiveListener != null) {
            // The gift is read from the adapter's current list at click time, not from the list
            // present at bind time.
            adapter.receiveListener.onReceiveGift(adapter.gifts.get(position).getId());
        }
    }
}
