/*
 * Fills a ListView with TRListDate entries shown in two text columns. The type passed to the
 * constructor is compared with ChoiceFragment's type constants and fixes what every row shows for
 * the life of the adapter. Location lists show the country, phone-code lists show the country and
 * its number, and communication lists show the communication value. Rows reuse convertView, with a
 * TrDateViewHolder kept as the view's tag.
 */
package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.TRListDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment.ChoiceFragment;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public final class TrDateListAdapter extends BaseAdapter {
    private ArrayList<TRListDate> dates = new ArrayList<>();
    private Context context;
    /**
     * Holds only the holder of the row being drawn; getView overwrites it before each use.
     */
    private TrDateViewHolder holder;
    /**
     * Fixed at construction; a value that matches none of the three constants leaves both columns
     * with whatever text the row view already had.
     */
    private int type;

    public TrDateListAdapter(Context context,int type,ArrayList<TRListDate> list) {
        this.context = context;
        this.type = type;
        this.dates = list;
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and tags a new row only when no view is offered for reuse; a reused view must
        // carry a TrDateViewHolder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(ResourcesUtils.getLayoutID("turing_sdk_list_date",context),null);
            holder = new TrDateViewHolder(this);
            holder.layout = (LinearLayout)convertView.findViewById(ResourcesUtils.getID("tr_list_date",context));
            holder.countryView = (TextView) convertView.findViewById(ResourcesUtils.getID("tr_date_left",context));
            holder.valueView = (TextView) convertView.findViewById(ResourcesUtils.getID("tr_date_right",context));
            convertView.setTag(holder);
        } else {
            holder = (TrDateViewHolder)convertView.getTag();
        }

        // The list type decides the columns; only phone codes fill the right one
        if (type == ChoiceFragment.TYPE_LOCATION) {
            holder.countryView.setText(dates.get(position).getCountry());
            holder.valueView.setText("");
        } else if (type == ChoiceFragment.TYPE_PHONE_CODE) {
            holder.countryView.setText(dates.get(position).getCountry());
            // Concatenating with "" turns getNumber's value into a String, so 44 is shown as "44".
            holder.valueView.setText(""+dates.get(position).getNumber());
        } else if (type == ChoiceFragment.TYPE_COMMUNICATION) {
            holder.countryView.setText(dates.get(position).getCommunication());
            holder.valueView.setText("");
        }
        return convertView;
    }
}
