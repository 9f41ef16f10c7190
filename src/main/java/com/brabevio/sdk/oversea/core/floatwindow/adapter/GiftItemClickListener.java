/*
 * Created for each bound row with that row's position; the click reads adapter.gifts at click
 * time, so the list must still hold that index when the row is tapped.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.view.View;

/**
 * Passes the whole gift at the bind-time position to the select listener, if one is set.
 */
final class GiftItemClickListener implements View.OnClickListener {
    private GiftAdapter adapter;
    private int position;

    GiftItemClickListener(GiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With no listener set the click is ignored.
        if (adapter.selectListener != null) {
            adapter.selectListener.onGiftSelected(adapter.gifts.get(position));
        }
    }
}
