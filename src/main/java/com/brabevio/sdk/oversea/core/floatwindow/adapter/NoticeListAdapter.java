/*
 * Shows URL-decoded notice titles in a ListView and gives the row at selectedIndex a blue
 * background with white text, while the other rows get the inverse. Rows reuse convertView, with a
 * NoticeListViewHolder stored as the view's tag, so the title view is looked up only once per
 * inflated view. Unlike NoticeAdapter, it sets no click listeners, and selection changes only
 * through setSelectedIndex.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.NoticeData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public final class NoticeListAdapter extends BaseAdapter {
    private Context context;
    private int selectedIndex = 0;
    /**
     * Holds only the holder of the row being drawn; getView overwrites it before each use, so it
     * carries nothing between calls.
     */
    private NoticeListViewHolder holder;
    private ArrayList<NoticeData> notices = new ArrayList<>();
    public NoticeListAdapter(Context context,ArrayList<NoticeData> list) {
        this.context = context;
        this.notices = list;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;

        // Redraws every row so that both the old and the new selection change colors.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the row slot and not a particular
        // notice.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row that must be inflated and tagged; a reused view
        // must carry the NoticeListViewHolder set as its tag in an earlier call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(ResourcesUtils.getLayoutID("turing_sdk_notice_item",context),null);
            holder = new NoticeListViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(
                    ResourcesUtils.getID("title_item",context));
            convertView.setTag(holder);
        } else {
            holder = (NoticeListViewHolder) convertView.getTag();
        }
        // Notice titles are URL-encoded
        String str = notices.get(position).getTitle();
        try {
            // Decodes the same way NoticeAdapter does: "Spring+Sale%21" becomes "Spring Sale!".
            str = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.titleView.setText(str);
        if (selectedIndex == position) {
            holder.titleView.setBackgroundColor(
                    ResourcesUtils.getColor("turing_sdk_color_blue_bg",context));

            holder.titleView.setTextColor(ResourcesUtils.getColor("turing_sdk_color_white_bg",context));
        } else {
            holder.titleView.setBackgroundColor(
                    ResourcesUtils.getColor("turing_sdk_color_white_bg",context));

            holder.titleView.setTextColor(ResourcesUtils.getColor("turing_sdk_color_blue_bg",context));
        }
        return convertView;
    }
}
