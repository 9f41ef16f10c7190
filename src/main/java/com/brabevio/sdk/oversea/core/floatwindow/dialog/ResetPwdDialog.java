/*
 * Lets a user reset a password with a code sent by email. The send-code view checks the account
 * and email, asks the EmailPresenter to send a code, and starts SendCodeCountdown on the dialog's
 * handler. The confirm button repeats those checks, also requires a code, and asks the presenter
 * to verify all three values. Results come back through the ResetPwdView callbacks; on success
 * this dialog closes and a PasswordDialog opens. The presenter is created in onCreate, and the
 * input views come from onCreateView and are wired in setUiBeforeShow.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.channel.ChannelConfig;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.ResetPwdView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.ResetPwdActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.EmailPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

/**
 * 通过邮箱验证码重置密码
 */
public final class ResetPwdDialog extends BaseDialog implements ResetPwdView {
    private EditText accountInput;
    private EditText emailInput;
    private EditText codeInput;
    /**
     * Package-private so SendCodeCountdown can change its text and clickability.
     */
    TextView sendCodeView;
    private Button confirmButton;
    private ResetPwdActions presenter;
    /**
     * Seconds left before another code can be requested; SendCodeCountdown counts it down and
     * resets it to 60.
     */
    int countdownSeconds = 60;
    /**
     * Built with no looper argument, so it runs the countdown on the thread that created the
     * dialog.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new SendCodeCountdown(this);

    public ResetPwdDialog(Context context) {
        super(context);
    }

    @Override
    public void onCodeSent() {
        // Only a toast is shown; the countdown was already started when the request was sent.
        ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_text_send_success", mContext));
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Success path: this dialog closes and passes the typed account and the returned pwd on to
     * PasswordDialog.
     */
    @Override
    public void onCodeVerified(String pwd) {
        this.dismiss();
        PasswordDialog dialog = new PasswordDialog(mContext, accountInput.getText().toString(), pwd);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == sendCodeView.getId()) {
            // Each failed check shows a toast and returns before any request is made.
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_account_empty", mContext));
                return;
            }
            if (!ChannelConfig.isValidEmail(emailInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_input_right_email", mContext));
                return;
            }
            presenter.sendEmailCode(accountInput.getText().toString(), emailInput.getText().toString());
            // The first tick runs at once and shows 60s with the view disabled. It starts when the
            // request is made, not on onCodeSent, so it also runs when sending fails.
            handler.post(countdownRunnable);
        } else if (view.getId() == confirmButton.getId()) {
            // Confirm repeats both checks and also needs a non-empty code before asking for
            // verification.
            if (TextUtils.isEmpty(accountInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_account_empty", mContext));
                return;
            }
            if (!ChannelConfig.isValidEmail(emailInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_input_right_email", mContext));
                return;
            }
            if (TextUtils.isEmpty(codeInput.getText().toString())) {
                ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_code_empty", mContext));
                return;
            }
            presenter.verifyEmailCode(accountInput.getText().toString(), emailInput.getText().toString(), codeInput.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter receives this dialog as the ResetPwdView it reports to.
        presenter = new EmailPresenter(this);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_reset_pwd", mContext), null);
        accountInput = view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        emailInput = view.findViewById(ResourcesUtils.getID("tr_input_email_et", mContext));
        codeInput = view.findViewById(ResourcesUtils.getID("tr_input_code_et", mContext));
        sendCodeView = view.findViewById(ResourcesUtils.getID("tr_send_code", mContext));
        confirmButton = view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Portrait takes 80% of screen width and anything
        // else 50%, so a 1080-pixel-wide screen gives 864 or 540.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        boolean isPortrait = (Configuration.ORIENTATION_PORTRAIT == orientation);
        if (isPortrait) {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5f);
        }
        getWindow().setAttributes(params);
    }
}
