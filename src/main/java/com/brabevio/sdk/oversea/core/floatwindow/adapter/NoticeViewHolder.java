/*
 * Holds the title view of one notice row, found through ResourcesUtils with the adapter's context.
 * It uses the same id name, "title_item", as NoticeListAdapter's rows.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public final class NoticeViewHolder extends RecyclerView.ViewHolder {
    private NoticeAdapter adapter;
    TextView titleView;
    public NoticeViewHolder(NoticeAdapter adapter,View v) {

        super(v);
        this.adapter = adapter;
        titleView = (TextView) v.findViewById(ResourcesUtils.getID("title_item",adapter.context));
    }
}
