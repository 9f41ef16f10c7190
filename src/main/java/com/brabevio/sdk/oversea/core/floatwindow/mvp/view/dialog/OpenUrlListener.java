/*
 * Click handler for an ExitDialog that reads the shared SdkState.fansUrl at click time, so a later
 * change to that field applies without a new listener.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

/**
 * Opens SdkState.fansUrl as a URI through ACTION_VIEW, then closes the exit dialog.
 */
final class OpenUrlListener implements View.OnClickListener {

    private ExitDialog dialog;

    OpenUrlListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse(SdkState.fansUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The dismiss comes after startActivity, so if no activity can handle the URI the
        // exception leaves the dialog open.
        dialog.mContext.startActivity(intent);
        LogUtils.d(dialog.tag + ": open target url--" + SdkState.fansUrl);
        dialog.dismiss();
    }
}
