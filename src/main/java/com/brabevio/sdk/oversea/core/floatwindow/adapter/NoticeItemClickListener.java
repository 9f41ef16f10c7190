/*
 * Forwards a tap on a notice title to the adapter's select listener with the position captured at
 * bind time, and does nothing while no listener is set.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.view.View;

final class NoticeItemClickListener implements View.OnClickListener {
    private int position;
    private NoticeAdapter adapter;

    NoticeItemClickListener(NoticeAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null) {
            adapter.selectListener.onNoticeSelected(position);
        }
    }
}
