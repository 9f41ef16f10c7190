/*
 * Callbacks a gift screen receives: the parsed gift list, one claim's pack id, code and msg, or an
 * error text.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

import java.util.ArrayList;

public interface GiftListView {
    void showError(String message);

    void showGiftResult(String packId, String code, String message);

    void showGifts(ArrayList gifts);
}
