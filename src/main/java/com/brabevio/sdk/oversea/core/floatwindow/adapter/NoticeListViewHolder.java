/*
 * Plain holder kept as a notice list row's tag, so NoticeListAdapter can reach the row's title
 * view without looking it up again.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.widget.TextView;

public final class NoticeListViewHolder {
    public TextView titleView;
    private NoticeListAdapter adapter;

    public NoticeListViewHolder(NoticeListAdapter adapter) {
        this.adapter = adapter;
    }
}
