/*
 * Handles selections in the portrait notice strip. While an earlier selection is still pending it
 * only shows a wait toast. Otherwise it sets the loading flag, shows the progress bar and asks
 * NoticeHandler to load the chosen index 500 ms later.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.os.Message;
import android.view.View;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.NoticeSelectListener;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

final class NoticeItemListener implements NoticeSelectListener {
    private NoticeDialog dialog;

    NoticeItemListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNoticeSelected(int index) {
        if (dialog.loading) {
            // The toast text is resolved against the core singleton's activity rather than the
            // dialog's context.
            ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_wait", TSdkCore.getInstance().activity));
        } else {
            dialog.loading = true;
            dialog.progressBar.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = index;
            dialog.handler.sendMessageDelayed(msg, 500);
        }
    }
}
