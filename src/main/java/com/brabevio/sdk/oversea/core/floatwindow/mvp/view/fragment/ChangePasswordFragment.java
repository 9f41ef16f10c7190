/*
 * Checks three password fields on click. If they pass, it submits the account and passwords
 * through PasswordChangePresenter and shows the loading state. The presenter answers through
 * showError, which hides loading and shows the message, or through onPasswordChanged. The
 * presenter is created in onCreate, before onCreateView wires the confirm button, so a click
 * always finds it.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.PasswordChangePresenter;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

/**
 * Changes the password of the logged-in account. The presenter reports back through PasswordChangeView, and
 * on success this page shows a toast and goes back.
 */
public final class ChangePasswordFragment extends BaseFragment
        implements PasswordChangeView
{

    private Button confirmButton;

    private EditText oldPasswordInput;

    private EditText newPasswordInput;

    private EditText repeatPasswordInput;

    private PasswordChangeActions presenter;


    /**
     * The bundle is ignored and no arguments are set; the float window activity passes null
     * anyway.
     */
    public static ChangePasswordFragment newInstance(Bundle bundle)
    {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        return fragment;
    }


    /**
     * Hides the loading that onClick started, so the user can correct the fields and try again.
     */
    @Override
    public final void showError(String error)
    {
        onLoadFinished();
        showToast(error);
    }


    /**
     * Loading is hidden before the success toast, and goBack then leaves the page.
     */
    @Override
    public final void onPasswordChanged()
    {
        onLoadFinished();
        showToast(ResourcesUtils.getString("turing_sdk_change_success", getActivity()));
        goBack();
    }


    /**
     * Account comes from AccountStore's login data at click time. Checks run locally: all three
     * fields must be non-empty and the new password must equal the repeat. Only then does loading
     * start and the request go out.
     */
    @Override
    public final void onClick(View view)
    {
        // Read before the checks but only used once they pass, so login data must be present by
        // the time a request goes out.
        LoginDate dateInfo = AccountStore.getInstance().getLoginData();
        String oldPasswordStr = oldPasswordInput.getText().toString();
        String newPasswordStr = newPasswordInput.getText().toString();
        String repeatPasswordStr = repeatPasswordInput.getText().toString();
        // Example: old "a", new "" and repeat "" stop here with the not-null toast, and nothing is
        // sent.
        if (TextUtils.isEmpty(oldPasswordStr)
            || TextUtils.isEmpty(newPasswordStr)
            || TextUtils.isEmpty(repeatPasswordStr))
        {
            showToast(ResourcesUtils.getString("turing_sdk_password_not_null", getActivity()));
            return;
        }
        // Example: new "abc" with repeat "abd" fails here. The comparison is exact and
        // case-sensitive, and the input is not trimmed.
        if (!newPasswordStr.equals(repeatPasswordStr))
        {
            showToast(ResourcesUtils.getString("turing_sdk_password_not_same", getActivity()));
            return;
        }
        refreshData();
        // All three fields go to the presenter, including the repeat that has just been checked to
        // equal the new password.
        presenter.changePassword(dateInfo.getAccount(),
                                 oldPasswordInput.getText().toString(),
                                 newPasswordInput.getText().toString(),
                                 repeatPasswordInput.getText().toString());
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter = new PasswordChangePresenter(getActivity(), this);
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID(
                "turing_sdk_fragment_change_password",
                getActivity()), null);
        oldPasswordInput = (EditText) rootView.findViewById(ResourcesUtils.getID(
                "tr_input_old_password_et",
                getActivity()));
        newPasswordInput = (EditText) rootView.findViewById(ResourcesUtils.getID(
                "tr_input_new_password_et",
                getActivity()));
        repeatPasswordInput = (EditText) rootView.findViewById(ResourcesUtils.getID(
                "tr_input_repeat_new_password_et",
                getActivity()));
        confirmButton = (Button) rootView.findViewById(ResourcesUtils.getID("tr_confirm_btn",
                                                                            getActivity()));
        // onClick does not check which view was clicked; confirmButton is the only view it is
        // registered on.
        confirmButton.setOnClickListener(this);
        return rootView;
    }
}
