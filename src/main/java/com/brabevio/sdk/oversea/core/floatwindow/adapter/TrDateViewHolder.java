package com.brabevio.sdk.oversea.core.floatwindow.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one TrDateListAdapter row, kept as that row's tag.
 */
final class TrDateViewHolder {
    private TrDateListAdapter adapter;
    public LinearLayout layout;
    public TextView countryView;
    public TextView valueView;

    public TrDateViewHolder(TrDateListAdapter adapter) {
        this.adapter = adapter;
    }
}
