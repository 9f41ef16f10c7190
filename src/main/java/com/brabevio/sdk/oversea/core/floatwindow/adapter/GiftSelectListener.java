/*
 * Callback through which a tapped gift row hands its GiftData to the caller.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import com.brabevio.sdk.oversea.core.common.entity.GiftData;

/**
 * Called with the full gift of the tapped row.
 */
public interface GiftSelectListener {
    void onGiftSelected(GiftData data);
}
