/*
 * Handles taps in the landscape notice list. It marks the tapped row selected and loads that
 * notice straight away, with neither the 500 ms delay nor the loading guard used by the portrait
 * strip.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.brabevio.sdk.oversea.core.common.entity.NoticeData;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.NoticeListAdapter;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    private NoticeDialog dialog;
    private NoticeListAdapter adapter;

    NoticeItemClickListener(NoticeDialog dialog, NoticeListAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.adapter.setSelectedIndex(position);
        dialog.loadNotice(((NoticeData) dialog.noticeList.get(position)).getNid());

    }
}
