/*
 * Holds an already built ShareDialog and its photo content so that FacebookShareImpl.sharePhoto
 * can pass the show call to InternalAPI.runOnUIThread.
 */
package com.brabevio.sdk.oversea.facebook.share;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

final class ShowPhotoDialogRunnable implements Runnable {
    private FacebookShareImpl shareImpl;

    private ShareDialog dialog;

    private SharePhotoContent photoContent;

    ShowPhotoDialogRunnable(FacebookShareImpl shareImpl,
                            ShareDialog dialog,
                            SharePhotoContent photoContent) {
        this.shareImpl = shareImpl;
        this.dialog = dialog;
        this.photoContent = photoContent;
    }

    @Override
    public final void run() {
        // The dialog's registered SharePhotoCallback, not this Runnable, receives the share
        // outcome.
        dialog.show(this.photoContent);
    }
}
