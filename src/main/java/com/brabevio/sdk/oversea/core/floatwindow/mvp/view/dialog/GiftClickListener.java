package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.brabevio.sdk.oversea.core.common.entity.GiftData;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.GiftCopyListener;

final class GiftClickListener implements GiftCopyListener {
    private GiftListDialog listDialog;

    GiftClickListener(GiftListDialog listDialog) {
        this.listDialog = listDialog;
    }

    /**
     * Opens the detail dialog for the tapped gift with the same type and key, then closes this
     * list.
     */
    @Override
    public final void onGiftCopy(GiftData gift) {
        new GiftInfoDialog(listDialog.mContext,listDialog.giftType,listDialog.configKey,gift).show();
        listDialog.dismiss();
    }
}
