/*
 * Binds a list of GiftData to RecyclerView rows and picks each row's button label and background
 * from the gift's receive status. Rows are inflated from a layout looked up by name through
 * ResourcesUtils and wrapped in a GiftViewHolder, whose constructor reads this adapter's context.
 * The package-visible fields (gifts, listeners, context) are shared with the click listener
 * classes, which read them when a tap happens, so listeners set after binding still take effect.
 * setGifts swaps the whole list and redraws every row.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.GiftData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public final class GiftAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this empty list with its argument; if that argument is null,
     * getItemCount throws NullPointerException.
     */
    ArrayList<GiftData> gifts = new ArrayList<>();
    GiftSelectListener selectListener;
    /**
     * Stays null until setReceiveListener is called; GiftReceiveClickListener checks it at click
     * time and does nothing while it is null.
     */
    GiftReceiveListener receiveListener;
    /**
     * Used for every resource lookup and for inflation, and read by GiftViewHolder's constructor.
     */
    Context context;

    public GiftAdapter(Context context, ArrayList<GiftData> list) {
        this.context = context;
        // Only the reference is kept, so later changes the caller makes to the list show up only
        // after a notify call.
        this.gifts = list;
    }

    public void setReceiveListener(GiftReceiveListener l) {
        this.receiveListener = l;
    }

    public void setSelectListener(GiftSelectListener l) {
        this.selectListener = l;
    }

    public void setGifts(ArrayList<GiftData> list) {
        this.gifts = list;
        // Rebinds all rows because the whole list was replaced and no single item change can be
        // reported.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GiftViewHolder h = (GiftViewHolder) holder;

        // Status "0" means the gift has not been received yet
        if (gifts.get(position).getRe_status().equals("0")) {
            // Only the exact string "0" gets the blue receive button; every other status value
            // gets the gray copy button.
            h.copyButton.setText(ResourcesUtils.getString("turing_sdk_receive",context));
            h.copyButton.setBackgroundResource(
                    ResourcesUtils.getDrawableID("turing_sdk_small_blue_bg", context));
        } else {
            h.copyButton.setText(ResourcesUtils.getString("turing_sdk_copy",context));
            h.copyButton.setBackgroundResource(
                    ResourcesUtils.getDrawableID("turing_sdk_small_gray_bg", context));
        }
        h.titleView.setText(gifts.get(position).getPack_name());
        h.infoView.setText(gifts.get(position).getPack_contact());
        // New listeners are built on each bind and capture this position, so a recycled row's
        // earlier listeners are replaced.
        h.copyButton.setOnClickListener(new GiftReceiveClickListener(this, position));
        h.itemLayout.setOnClickListener(new GiftItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent view, so the layout root's own layout_ attributes are not
        // applied to the row.
        View view = LayoutInflater.from(context)
                .inflate(ResourcesUtils.getLayoutID("turing_sdk_gift_item",context), null);
        return new GiftViewHolder(this,view);
    }


}
