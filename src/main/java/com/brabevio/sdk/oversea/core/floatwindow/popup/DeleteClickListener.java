/*
 * Deletes one saved account when its row's delete icon is tapped. It removes the account from
 * AccountStore by name, then from the adapter's list, then refreshes the list.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.view.View;

import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.manager.AccountStore;

final class DeleteClickListener implements View.OnClickListener {
    private AccountAdapter adapter;
    private int position;

    DeleteClickListener(AccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The store entry is removed by account name before the row leaves the list, while the
        // position still points at it.
        AccountStore.getInstance().removeAccount(((User) this.adapter.accounts.get(this.position)).getAccount());
        // remove(int) removes by index, and the position comes from the row's latest bind.
        this.adapter.accounts.remove(this.position);
        this.adapter.notifyDataSetChanged();
    }
}
