package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Loads the gift list for an id, or claims one gift.
 */
public interface GiftView {
    void loadGifts(int accountId, String articleId);

    void receiveGift(int accountId, String position, String articleId);
}
