/*
 * Backs the account popup's list: each row shows a User's account name and a delete icon. A row is
 * inflated from the turing_sdk_pop_list_item layout once and then reused through a view holder
 * stored as its tag. The accounts list is the same object AccountListPopup holds, and
 * DeleteClickListener changes it in place and then refreshes the adapter.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

final class AccountAdapter extends BaseAdapter {
    /**
     * Must hold User objects, because getView and both click listeners cast each element.
     */
    ArrayList accounts;
    private Context context;
    /**
     * Holds the holder of the row bound last; every getView call reassigns it.
     */
    private AccountViewHolder holder;
    private AccountListPopup popup;

    public AccountAdapter(AccountListPopup popup, Context context, ArrayList accounts) {
        this.popup = popup;
        this.context = context;
        this.accounts = accounts;
    }

    @Override
    public final int getCount() {
        return this.accounts.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.accounts.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids shift after a row is deleted.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the layout's root layout params are not applied.
            convertView = LayoutInflater.from(this.context).inflate(ResourcesUtils.getLayoutID("turing_sdk_pop_list_item", this.context), null);
            this.holder = new AccountViewHolder(this);
            this.holder.accountText = (TextView) convertView.findViewById(ResourcesUtils.getID("tr_item_account", this.context));
            this.holder.deleteButton = (ImageView) convertView.findViewById(ResourcesUtils.getID("tr_item_delete", this.context));
            // The tag lets a recycled row skip the findViewById lookups.
            convertView.setTag(this.holder);
        } else {
            this.holder = (AccountViewHolder) convertView.getTag();
        }
        this.holder.accountText.setText(((User) this.accounts.get(position)).getAccount());
        // A new listener is set on each bind so the delete acts on the row's current position.
        this.holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
        return convertView;
    }
}
