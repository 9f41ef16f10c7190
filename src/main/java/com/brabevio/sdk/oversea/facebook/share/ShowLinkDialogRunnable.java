/*
 * Holds an already built ShareDialog and its link content so that FacebookShareImpl.shareLink can
 * hand the showing step to InternalAPI.runOnUIThread.
 */
package com.brabevio.sdk.oversea.facebook.share;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

final class ShowLinkDialogRunnable implements Runnable {
    private FacebookShareImpl shareImpl;

    private ShareDialog dialog;

    private ShareLinkContent linkContent;

    ShowLinkDialogRunnable(FacebookShareImpl shareImpl,
                           ShareDialog dialog,
                           ShareLinkContent linkContent) {
        this.shareImpl = shareImpl;
        this.dialog = dialog;
        this.linkContent = linkContent;
    }

    @Override
    public final void run() {
        // The dialog already has its ShareLinkCallback registered, so the share outcome goes there
        // and not here.
        dialog.show(this.linkContent);
    }
}
