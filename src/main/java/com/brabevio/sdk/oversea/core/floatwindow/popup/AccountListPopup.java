/*
 * Shows saved accounts in a dropdown list. AccountAdapter fills the rows, and
 * AccountItemClickListener reports a tapped account to the AccountSelectListener set through
 * setListener.
 */
package com.brabevio.sdk.oversea.core.floatwindow.popup;

import android.content.Context;
import android.widget.ListView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.ArrayList;

public final class AccountListPopup extends BasePopup {
    AccountSelectListener listener;
    /**
     * Replaced by the constructor argument, and that same list is shared with the adapter.
     */
    ArrayList accounts = new ArrayList();
    private ListView listView;

    public AccountListPopup(Context context, int res, int w, int h, ArrayList accounts) {
        // the popup height is fixed at 200, the h argument is not used
        super(context, res, w, 200);
        this.accounts = accounts;
        // listView is already set here because the BasePopup constructor calls initView before
        // this body runs.
        listView.setAdapter(new AccountAdapter(this, this.context, this.accounts));
        listView.setOnItemClickListener(new AccountItemClickListener(this));
    }

    @Override
    protected final void initView() {
        // Runs inside the super constructor, before this class's field initializers; listView has
        // no initializer, so the value set here survives.
        this.listView = (ListView) this.contentView.findViewById(ResourcesUtils.getID("pop_list", this.context));
    }

    public final void setListener(AccountSelectListener listener) {
        this.listener = listener;
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
    }
}
