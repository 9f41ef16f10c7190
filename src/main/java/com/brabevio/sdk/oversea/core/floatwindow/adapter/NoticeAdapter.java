/*
 * Shows notice titles in a RecyclerView and decodes each URL-encoded title before display. The row
 * whose position equals selectedIndex gets a blue background with white text, and every other row
 * gets the inverse. A tap on a title only reports its position to the select listener; the
 * highlight changes only when setSelectedIndex is called, which redraws every row.
 * NoticeViewHolder reads the package-visible context when it is created.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.NoticeData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class NoticeAdapter extends RecyclerView.Adapter {
    /**
     * Starts at 0, so the first notice is highlighted before any selection is made; an index
     * outside the list highlights no row.
     */
    private int selectedIndex = 0;
    private ArrayList<NoticeData> notices = new ArrayList<>();
    Context context;
    /**
     * Null until setSelectListener is called; NoticeItemClickListener checks it at click time and
     * skips the call while it is null.
     */
    NoticeSelectListener selectListener;
    public NoticeAdapter(Context context,ArrayList<NoticeData> list) {
        this.context = context;
        this.notices = list;

    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        // Every row is redrawn because both the previously selected row and the new one change
        // colors.
        notifyDataSetChanged();
    }

    public void setSelectListener(NoticeSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeViewHolder h = (NoticeViewHolder) holder;
        // Notice titles are URL-encoded
        String str = notices.get(position).getTitle();
        try {
            // Besides %XX escapes, '+' becomes a space, so "Spring+Sale%21" is shown as "Spring
            // Sale!". A malformed escape such as a lone '%' throws IllegalArgumentException, which
            // is not caught here.
            str = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch does not run in practice; if it did, the
            // raw encoded title would be shown.
            e.printStackTrace();
        }
        h.titleView.setText(str);
        if (selectedIndex == position) {
            h.titleView.setBackgroundColor(
                    ResourcesUtils.getColor("turing_sdk_color_blue_bg",context));

            h.titleView.setTextColor(ResourcesUtils.getColor("turing_sdk_color_white_bg",context));
        } else {
            h.titleView.setBackgroundColor(
                    ResourcesUtils.getColor("turing_sdk_color_white_bg",context));

            h.titleView.setTextColor(ResourcesUtils.getColor("turing_sdk_color_blue_bg",context));
        }
        // The listener carries this bound position, and each rebind replaces it.
        h.titleView.setOnClickListener(new NoticeItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(ResourcesUtils.getLayoutID("turing_sdk_notice_recycler_item",context), null);

        return new NoticeViewHolder(this,view);
    }
}
