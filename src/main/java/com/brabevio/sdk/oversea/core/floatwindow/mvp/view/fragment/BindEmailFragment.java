/*
 * Takes an email address and a verification code, checks the address locally, and hands code
 * requests and bind or unbind submissions to BindEmailPresenter. The mode flag and the prefilled
 * address come from arguments read in onCreateView. checkEmail runs before each request because it
 * refreshes the email member that the request and onSubmitSuccess use. A submission raises the
 * loading state and sets sending, and the presenter's showError or onSubmitSuccess clears both. A
 * code request changes the send label, which showSendCodeError or onCodeSent resets.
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
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.BindEmailActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.BindEmailView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.BindEmailPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

/**
 * Binds or unbinds an email with a verification code. BIND_KEY set to true selects the unbind
 * flow. Presenter results come back through the BindEmailView callbacks.
 */
public final class BindEmailFragment extends BaseFragment implements BindEmailView
{

    /**
     * Argument key for the address that prefills the input in onCreateView; when the value is
     * missing, the field is empty.
     */
    public static String EMAIL_KEY = "email";
    public static String BIND_KEY  = "bind";

    private EditText  emailInput;
    private EditText  codeInput;
    private Button    submitButton;
    private TextView  sendCodeView;
    private BindEmailActions presenter;
    /**
     * sending blocks a second submit while one is in flight. It is set after a submit request and
     * cleared by showError and onSubmitSuccess.
     */
    private boolean   unbind  = false;
    private boolean   sending = false;
    /**
     * The last trimmed input seen by checkEmail. It goes with code requests and, after a
     * successful bind, to UnbindFragment.
     */
    private String    email;


    public static BindEmailFragment newInstance(Bundle bundle)
    {
        BindEmailFragment fragment = new BindEmailFragment();
        if (bundle != null)
        {
            fragment.setArguments(bundle);
        }
        return fragment;
    }


    /**
     * Trims the input and stores it in email, which onSubmitSuccess and the code request then use.
     * Empty or invalid input shows a toast and returns false.
     */
    private boolean checkEmail()
    {
        email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !ChannelConfig.isValidEmail(email))
        {
            showToastRes(ResourcesUtils.getStringID("turing_sdk_input_right_email",
                                                    getActivity()));
            return false;
        }
        return true;
    }


    /**
     * Clears sending so that the user can submit again, and hides the loading that onClick
     * started.
     */
    @Override
    public final void showError(String error)
    {
        sending = false;
        onLoadFinished();
        showToast(error);
    }


    @Override
    public final void onSubmitSuccess()
    {
        sending = false;
        onLoadFinished();
        // The unbind flow pops three back stack entries at once. The bind flow pops only this
        // page, then pushes UnbindFragment with the bound address under dateKey.
        if (unbind)
        {
            popFragments(3);
            return;
        }
        popFragments(1);
        Bundle bundle = new Bundle();
        bundle.putString(UnbindFragment.dateKey, email);
        addFragment(UnbindFragment.newInstance(bundle));

    }


    @Override
    public final void showSendCodeError(String message)
    {
        // Puts back the repeat-code label, which has shown the sending text since the click, so
        // that the user can request another code.
        sendCodeView.setText(ResourcesUtils.getString("turing_sdk_text_repeat_code",
                                                      getActivity()));
        ToastUtils.showShort(message);
    }


    @Override
    public final void onCodeSent()
    {
        // Same label reset as showSendCodeError, followed by the fixed send-success toast.
        sendCodeView.setText(ResourcesUtils.getString("turing_sdk_text_repeat_code",
                                                      getActivity()));
        ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_text_send_success",
                                                      getActivity()));
    }


    @Override
    public final void onClick(View view)
    {
        LogUtils.d("input email -->" + emailInput.getText().toString());
        if (view.getId() == submitButton.getId())
        {
            // The address check runs before the sending test, so a bad address still shows its
            // toast while a request is in flight.
            if (checkEmail() && !sending)
            {
                refreshData();
                if (!TextUtils.isEmpty(codeInput.getText().toString()))
                {
                    if (unbind)
                    {
                        // The presenter gets the raw text of both fields; only the check above
                        // works on the trimmed address.
                        presenter.unbindEmail(codeInput.getText().toString(),
                                                emailInput.getText().toString());
                    }
                    else
                    {
                        presenter.bindEmail(codeInput.getText().toString(),
                                                 emailInput.getText().toString());
                    }
                    // Set after the presenter call returns; only showError or onSubmitSuccess
                    // clears it.
                    sending = true;
                }
                else
                {
                    ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_text_input_code",
                                                                  getActivity()));
                }

            }
        }
        else if (view.getId() == sendCodeView.getId())
        {
            if (checkEmail())
            {
                // The label keeps the sending text until showSendCodeError or onCodeSent replaces
                // it. This path does not look at sending.
                sendCodeView.setText(ResourcesUtils.getString("turing_sdk_sending",
                                                              getActivity()));
                if (unbind)
                {
                    // The second argument is 2 in the unbind flow and 1 in the bind flow.
                    presenter.requestCode(email, 2);
                }
                else
                {
                    presenter.requestCode(email, 1);
                }
            }
        }
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view and its click listeners exist, so onClick can
        // always use it.
        presenter = new BindEmailPresenter(getActivity(), this);
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState)
    {
        // Inflated without a parent; the fragment host attaches the returned view.
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_bind_email",
                                                               getActivity()), null);
        emailInput = (EditText) rootView.findViewById(ResourcesUtils.getID("tr_bind_input_et",
                                                                           getActivity()));
        submitButton = (Button) rootView.findViewById(ResourcesUtils.getID("tr_send_bind_btn",
                                                                           getActivity()));
        codeInput = (EditText) rootView.findViewById(ResourcesUtils.getID("tr_code_et",
                                                                          getActivity()));
        sendCodeView = (TextView) rootView.findViewById(ResourcesUtils.getID("tr_send_code",
                                                                             getActivity()));


        submitButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        // Arguments are read without a null check. BindTypeFragment, the caller shown here, always
        // passes a bundle with both keys.
        Bundle bundle = getArguments();
        String email = bundle.getString(EMAIL_KEY, "");
        // A missing BIND_KEY reads as false, which selects the bind flow.
        unbind = bundle.getBoolean(BIND_KEY);
        emailInput.setText(email);
        if (unbind)
        {
            submitButton.setText(ResourcesUtils.getString("turing_sdk_text_unbind",
                                                          getActivity()));
        }
        else
        {
            submitButton.setText(ResourcesUtils.getString("turing_sdk_text_bind",
                                                          getActivity()));
        }
        return rootView;
    }
}
