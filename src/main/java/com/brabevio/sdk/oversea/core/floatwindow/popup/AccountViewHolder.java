/*
 * Caches a list row's account text and delete icon views, so AccountAdapter can rebind the row
 * without lookups.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder {
    private AccountAdapter adapter;
    public TextView accountText;
    public ImageView deleteButton;

    AccountViewHolder(AccountAdapter adapter) {
        this.adapter = adapter;
    }
}
