package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

final class BackToListListener implements View.OnClickListener {
    private GiftInfoDialog infoDialog;
    BackToListListener(GiftInfoDialog infoDialog) {
        this.infoDialog=infoDialog;
    }

    /**
     * Goes back by building a new list dialog with the same pid and uid, which reloads its gifts
     * through the presenter.
     */
    @Override
    public final void onClick(View v) {
        infoDialog.dismiss();
        new GiftListDialog(infoDialog.mContext,infoDialog.pid,infoDialog.uid).show();

    }
}
