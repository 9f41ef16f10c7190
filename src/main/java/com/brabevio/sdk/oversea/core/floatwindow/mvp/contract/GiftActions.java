/*
 * Both calls name the game by pid and the user by uid; receiveGift also names the pack.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.contract;

/**
 * Loads the gift list of a game and user, or claims one gift.
 */
public interface GiftActions {
    void loadGifts(int pid, String uid);

    void receiveGift(int pid, String uid, String packId);
}
