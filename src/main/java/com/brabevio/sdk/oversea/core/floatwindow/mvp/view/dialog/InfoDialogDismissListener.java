/*
 * Confirm-button handler for the code alert built by GiftInfoDialog.showCodeDialog; it closes the
 * alert and leaves the detail dialog open.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.DialogInterface;

final class InfoDialogDismissListener implements DialogInterface.OnClickListener {
    private GiftInfoDialog infoDialog;


    InfoDialogDismissListener(GiftInfoDialog infoDialog) {
        this.infoDialog=infoDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
