package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import com.brabevio.sdk.oversea.core.common.entity.GiftData;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.GiftSelectListener;

final class GiftClickListener implements GiftSelectListener {
    private GiftListDialog listDialog;

    GiftClickListener(GiftListDialog listDialog) {
        this.listDialog = listDialog;
    }

    /**
     * Opens the detail dialog for the tapped gift with the same pid and uid, then closes this
     * list.
     */
    @Override
    public final void onGiftSelected(GiftData gift) {
        new GiftInfoDialog(listDialog.mContext,listDialog.pid,listDialog.uid,gift).show();
        listDialog.dismiss();
    }
}
