/*
 * Closes the NoticeDialog it was built with; used as the title bar's right-hand click action.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private NoticeDialog dialog;

    DismissClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
