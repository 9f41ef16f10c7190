/*
 * Shows the account binding choices and labels the email choice as bound or unbound from the email
 * passed in arguments. onCreateView reads those values once. For an address already set, onClick
 * opens UnbindFragment; for an empty one, it opens BindEmailFragment in bind mode.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;

public final class BindTypeFragment extends BaseFragment
{
    /**
     * Argument keys read in onCreateView; a non-empty value for a key marks that method as already
     * bound.
     */
    public static String BIND_EMAIL_KEY = "bind_email";
    public static String BIND_PHONE_KEY = "bind_phone";

    private RelativeLayout emailButton;
    private RelativeLayout phoneButton;
    private TextView       emailText;
    private TextView phoneText;
    private String  email;
    private String  phone;
    /**
     * Rebuilt on each email click, so nothing from an earlier click carries into the next page.
     */
    private Bundle  args;


    public static BindTypeFragment newInstance(Bundle bundle)
    {
        BindTypeFragment fragment = new BindTypeFragment();
        if (bundle != null)
        {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    @Override
    public final void onClick(View view)
    {
        if (view.getId() == emailButton.getId())
        {
            args = new Bundle();
            // A non-empty email means it is already bound: the unbind page gets the address under
            // dateKey and the bind page is skipped.
            if (!TextUtils.isEmpty(email))
            {
                args.putString(UnbindFragment.dateKey, email);
                addFragment(UnbindFragment.newInstance(args));
                return;
            }

            // On this path email is empty, so BindEmailFragment opens with an empty input, and
            // BIND_KEY false selects its bind flow.
            args.putString(BindEmailFragment.EMAIL_KEY, email);
            args.putBoolean(BindEmailFragment.BIND_KEY, false);
            addFragment(BindEmailFragment.newInstance(args));
        }
        else if (view.getId() == phoneButton.getId())
        {
            // binding by phone is not handled here
        }
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_bind_choose_type",
                                                               getActivity()), null);
        emailButton = (RelativeLayout) rootView.findViewById(ResourcesUtils.getID("tr_bind_type_email_btn",
                                                                                  getActivity()));
        phoneButton = (RelativeLayout) rootView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_btn",
                                                                                  getActivity()));
        emailText = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_bind_type_email_text",
                                                                          getActivity()));
        phoneText = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_bind_type_phone_text",
                                                                          getActivity()));

        emailButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        // created without arguments when opened directly from the float window
        if (bundle == null)
        {
            bundle = new Bundle();
        }
        // When opened from the float window activity with newInstance(null), both values read as
        // "", so the email label shows unbound and a click opens the bind page.
        email = bundle.getString(BIND_EMAIL_KEY, "");
        phone = bundle.getString(BIND_PHONE_KEY, "");
        if (!TextUtils.isEmpty(email))
        {
            emailText.setText(ResourcesUtils.getString("turing_sdk_safe_email", getActivity())
                              + "("
                              + ResourcesUtils.getString("turing_sdk_bind", getActivity())
                              + ")");
        }
        else
        {
            emailText.setText(ResourcesUtils.getString("turing_sdk_safe_email", getActivity())
                              + "("
                              + ResourcesUtils.getString("turing_sdk_unbind", getActivity())
                              + ")");
        }
        if (!TextUtils.isEmpty(phone))
        {
            phoneText.setText(ResourcesUtils.getString("turing_sdk_phone_number",
                                                       getActivity())
                              + "("
                              + ResourcesUtils.getString("turing_sdk_bind", getActivity())
                              + ")");
        }
        else
        {
            phoneText.setText(ResourcesUtils.getString("turing_sdk_phone_number",
                                                       getActivity())
                              + "("
                              + ResourcesUtils.getString("turing_sdk_unbind", getActivity())
                              + ")");
        }
        phoneText.setText(ResourcesUtils.getString("turing_sdk_phone_number",
                                                   getActivity())
                          + "("
                          + ResourcesUtils.getString("turing_sdk_unbind", getActivity())
                          + ")");
        return rootView;
    }
}
