/*
 * Passes a tapped row's account and password to the popup's AccountSelectListener.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.view.View;
import android.widget.AdapterView;

import com.brabevio.sdk.oversea.core.common.entity.User;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
    private AccountListPopup popup;

    AccountItemClickListener(AccountListPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // setListener must have been called before any tap; the position indexes the same list the
        // adapter shows.
        this.popup.listener.onAccountSelected(((User) this.popup.accounts.get(position)).getAccount(), ((User) this.popup.accounts.get(position)).getPwd());
    }
}
