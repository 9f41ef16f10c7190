/*
 * Finishes a delayed strip selection. Message 1 carries the notice index: it marks that index
 * selected in the strip adapter, loads that notice and clears the dialog's loading flag so new
 * selections are accepted.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.os.Handler;
import android.os.Message;

import com.brabevio.sdk.oversea.core.common.entity.NoticeData;

final class NoticeHandler extends Handler {
    private NoticeDialog dialog;

    NoticeHandler(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            int index = (int) msg.obj;
            dialog.noticeAdapter.setSelectedIndex(index);
            dialog.loadNotice(((NoticeData) dialog.noticeList.get(index)).getNid());
            dialog.loading = false;
        }
    }
}
