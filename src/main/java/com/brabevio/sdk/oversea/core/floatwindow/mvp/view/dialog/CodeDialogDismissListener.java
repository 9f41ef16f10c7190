/*
 * Confirm-button handler for the code alert built by GiftListDialog.showCodeDialog; it closes only
 * that alert and leaves the gift list open.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.DialogInterface;

final class CodeDialogDismissListener implements DialogInterface.OnClickListener {
    private GiftListDialog listDialog;

    CodeDialogDismissListener(GiftListDialog listDialog) {
        this.listDialog = listDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
