/*
 * Holds an already built ShareDialog and its video content so that FacebookShareImpl.shareVideo
 * can pass the show call to InternalAPI.runOnUIThread.
 */
package com.brabevio.sdk.oversea.facebook.share;

import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

final class ShowVideoDialogRunnable implements Runnable {
    private FacebookShareImpl shareImpl;

    private ShareDialog dialog;

    private ShareVideoContent videoContent;

    ShowVideoDialogRunnable(FacebookShareImpl shareImpl,
                            ShareDialog dialog,
                            ShareVideoContent videoContent) {
        this.shareImpl = shareImpl;
        this.dialog = dialog;
        this.videoContent = videoContent;
    }

    @Override
    public final void run() {
        // The share outcome goes to the ShareVideoCallback registered on the dialog, not to this
        // Runnable.
        dialog.show(this.videoContent);
    }
}
