package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.view.View;

/**
 * Passes the whole gift at the bind-time position to the copy listener, if one is set.
 */
final class GiftCopyClickListener implements View.OnClickListener {
    private GiftAdapter adapter;
    private int position;

    GiftCopyClickListener(GiftAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.copyListener != null) {
            adapter.copyListener.onGiftCopy(adapter.gifts.get(position));
        }
    }
}
