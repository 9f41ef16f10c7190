/*
 * Title-bar back handler for GiftListDialog that closes the list without opening any other dialog.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

final class ListCloseListener implements View.OnClickListener {
    private GiftListDialog listDialog;

    ListCloseListener(GiftListDialog listDialog) {
        this.listDialog = listDialog;
    }

    @Override
    public final void onClick(View v) {
        listDialog.dismiss();

    }
}
