/*
 * Holds the four views of one gift row, each found by an id name resolved through ResourcesUtils
 * against the adapter's context. The fields are package-visible, so GiftAdapter sets their text,
 * backgrounds and click listeners directly during binding.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

public final class GiftViewHolder extends RecyclerView.ViewHolder {
    private GiftAdapter adapter;
    TextView titleView;
    TextView infoView;
    TextView copyButton;
    LinearLayout itemLayout;

    /**
     * The casts assume the inflated layout uses these view types; findViewById returns null for an
     * id name absent from the layout.
     */
    public GiftViewHolder(GiftAdapter adapter,View v) {
        super(v);
        this.adapter = adapter;
        titleView = (TextView) v.findViewById(ResourcesUtils.getID("gift_title",adapter.context));
        copyButton = (TextView) v.findViewById(ResourcesUtils.getID("copy",adapter.context));
        infoView = (TextView) v.findViewById(ResourcesUtils.getID("gift_info",adapter.context));
        itemLayout = (LinearLayout) v.findViewById(ResourcesUtils.getID("item_layout",adapter.context));
    }
}
