/*
 * Shows one bound value taken from its arguments and offers to keep it or remove it. The confirm
 * button pops two fragments off the stack. The other button opens UnbindDialog, titled with the
 * logged-in account. Confirming the dialog runs UnbindConfirmListener, which reads this fragment's
 * date field to open BindEmailFragment.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.dialog.UnbindDialog;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

/**
 * 解绑页面
 */

public final class UnbindFragment extends BaseFragment {

    /**
     * Argument key for the value shown. A missing key shows an empty string.
     */
    public static String dateKey = "date";

    private TextView dateView;
    private Button confirmButton;
    private Button unbindButton;
    /**
     * Package-private so that UnbindConfirmListener can read it. It is null until onCreateView
     * fills it from the arguments.
     */
    String date;

    public static UnbindFragment newInstance(Bundle arguments) {
        UnbindFragment fragment = new UnbindFragment();
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_unbind", getActivity()), null);
        dateView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_date", getActivity()));
        confirmButton = (Button) rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn", getActivity()));
        unbindButton = (Button) rootView.findViewById(ResourcesUtils.getID("tr_unbind_btn", getActivity()));
        confirmButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);
        // getArguments is read without a null check, so callers are expected to pass a bundle to
        // newInstance.
        Bundle bundle = getArguments();
        date = bundle.getString(dateKey, "");
        dateView.setText(date);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Only these two buttons have this listener, so the else branch handles the unbind button.
        if (view.getId() == confirmButton.getId()) {
            popFragments(2);
        } else {
            String account = AccountStore.getInstance().getLoginData().getAccount();
            UnbindDialog dialog = new UnbindDialog(getActivity(), ResourcesUtils.getStyleID("turing_sdk_unbind_dialog_theme", getActivity()));
            dialog.setTitleText(account);
            dialog.setContentText(date);
            dialog.setCallback(new UnbindConfirmListener(this));
            dialog.show();
        }
    }
}
