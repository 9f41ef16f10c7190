/*
 * Account form in a dialog that has two modes, chosen in setUiBeforeShow: register mode when there
 * are no args or the "account" arg is empty, and bind mode when args carry a non-empty "account".
 * Register mode sends the typed pair to RegisterPresenter.register. Its success lands in
 * onRegisterSuccess, which asks the presenter to log in with the same pair, and onLoginSuccess
 * then sets TSdkCore's session flags. Bind mode requires matching passwords and calls
 * bindEmailAccount when the type arg is 2, otherwise bindAccount. On login or bind success the
 * optional DismissListener is told before this dialog closes, and every error path hides the
 * progress bar and shows a toast.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.RegisterActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.RegisterPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

/**
 * 〈注册页面〉
 */

public final class RegisterDialog extends BaseDialog implements RegisterView{
    private BaseTitleView titleView;
    /**
     * confirmPasswordEt is read only in bind mode; its row is hidden in register mode.
     */
    private EditText accountEt, passwordEt, confirmPasswordEt;
    private Button registerButton;
    private ImageView passwordDisplay, confirmPasswordDisplay, checkIv;
    private RegisterActions presenter;
    private ProgressBar progressBar;
    private TextView agreementText;
    private LinearLayout repeatPasswordLayout;
    /**
     * setUiBeforeShow sets all three to true, so the form opens with the agreement already
     * accepted.
     */
    private boolean passwordVisible, confirmPasswordVisible, agreeChecked;
    /**
     * Null when built with the one-argument constructor; read only in setUiBeforeShow.
     */
    private Bundle args;
    /**
     * Optional; both success paths null-check it before calling onDismiss.
     */
    private DismissListener listener;
    /**
     * Filled from args in setUiBeforeShow. In bind mode this account and name go to the presenter
     * alongside the text typed into accountEt, which is a separate value.
     */
    private String account, name;
    //type 用于记录绑定还是注册
    private int accountType = 0;
    /**
     * True only when args carry a non-empty account; each register click reads it to choose
     * between bind and register.
     */
    private boolean isBind = false;
    //协议url
    private String agreementUrl = "file:///android_asset/userAgree.html";

    public RegisterDialog(Context context) {
        super(context);
    }

    /**
     * Keys read later are "account", "name" and "type".
     */
    public RegisterDialog(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    /**
     * Shows the bar just before each request; each outcome hides it again with hideProgress.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Notifies the listener first, so the opener can close, and then closes this dialog.
     */
    @Override
    public void onBindSuccess() {
        hideProgress();
        showShortToast(ResourcesUtils.getString("turing_sdk_test_bind_success", mContext));
        if (listener != null) {
            listener.onDismiss();
        }
        // close register dialog
        dismiss();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    /**
     * The failure prefix is joined directly to errorMsg with no separator.
     */
    @Override
    public void showRegisterError(String errorMsg) {
        hideProgress();
        showShortToast(ResourcesUtils.getString("turing_sdk_text_register_fail", mContext) + errorMsg);
    }

    /**
     * Registration succeeded. The pair goes on to the presenter's login step and this dialog stays
     * open.
     */
    @Override
    public void onRegisterSuccess(String account, String password) {
        showShortToast(ResourcesUtils.getString("turing_sdk_text_register_success", mContext));
        // The progress bar shown before register stays visible through this second request until
        // onLoginSuccess or showLoginError hides it.
        presenter.login(account, password);
    }

    /**
     * Sets the same session flags as LoginDialog's success path, refreshes the float store, and
     * notifies the listener before dismissing; when the dialog was opened from LoginDialog, that
     * listener closes the login dialog too.
     */
    @Override
    public void onLoginSuccess() {
        hideProgress();
        TSdkCore.getInstance().loginReady = true;
        TSdkCore.getInstance().isLogin = true;
        TSdkCore.getInstance().loggedOut = false;
        TSdkCore.getInstance().refreshFloatStore();
        if (listener != null) {
            listener.onDismiss();
        }
        dismiss();
    }

    @Override
    public void showBindError(String errorMsg) {
        hideProgress();
        showShortToast(ResourcesUtils.getString("turing_sdk_test_bind_fail", mContext) + errorMsg);
    }

    /**
     * Clears isLogin but leaves loginReady and loggedOut as they were; the dialog stays open for
     * another attempt.
     */
    @Override
    public void showLoginError(String err) {
        hideProgress();
        showShortToast(err);
        TSdkCore.getInstance().isLogin = false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {
            String account = accountEt.getText().toString();
            String password = passwordEt.getText().toString();
            String repeatPassword = confirmPasswordEt.getText().toString();
            // Only the account and password are required here; register mode ignores the repeat
            // field, and bind mode checks it below.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                showShortToast(ResourcesUtils.getString("turing_sdk_input_error_tip", mContext));
                return;
            }
            //需先同意协议
            if(!agreeChecked){
                // Because setUiBeforeShow starts agreeChecked as true, this stops the request only
                // after the user unticks the box.
                showShortToast(ResourcesUtils.getString("turing_sdk_agree_the_agreement", mContext));
                return;
            }
            //绑定和注册
            if(isBind){
                // A mismatch shows a toast and sends nothing; for example, "abc" and "abd" stop
                // here.
                if(password.equals(repeatPassword)){
                    // The first argument is the account from args, and the second is what the user
                    // typed.
                    if (accountType == 2) {
                        showProgress();
                        presenter.bindEmailAccount(this.account, account, password, repeatPassword, name);
                    } else {
                        showProgress();
                        presenter.bindAccount(this.account, account, password, repeatPassword, name);
                    }
                }else{
                    showShortToast(ResourcesUtils.getString("turing_sdk_api_both_pwd_not_same", mContext));
                    return;
                }
            }else{
                // Without bind args, the entered pair goes to register.
                showProgress();
                presenter.register(account, password);
            }

        } else if (v.getId() == passwordDisplay.getId()) {
            // 密码是否可见
            if (passwordVisible) {
                // Unlike LoginDialog, this flag starts true, so the first click masks the text.
                passwordDisplay.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordDisplay.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }
        }else if(v.getId() == confirmPasswordDisplay.getId()){
            // 确认密码是否可见
            if (confirmPasswordVisible) {
                // The confirm field has its own flag, so the two fields can be shown or hidden
                // independently.
                confirmPasswordDisplay.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
                confirmPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordVisible = false;
            } else {
                confirmPasswordDisplay.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
                confirmPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordVisible = true;
            }
        }else if(v.getId() == checkIv.getId()){
            //改变协议状态
            if(agreeChecked){
                // Only the icon and the flag change; the register click reads the flag.
                checkIv.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_unchecked", mContext));
                agreeChecked = false;
            }
            else{
                checkIv.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_btn_checked", mContext));
                agreeChecked = true;
            }
        }else if(v.getId() == agreementText.getId()){
            //弹出协议
            Bundle bundle = new Bundle();
            // Points at a bundled asset page, which WebDialog receives under the "url" key.
            bundle.putString("url", agreementUrl);
            new WebDialog(mContext, bundle).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Created after super.onCreate; onClick and onRegisterSuccess both call into it.
        presenter = new RegisterPresenter(mActivity, this);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_register", mContext), null);
        titleView = (BaseTitleView) view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountEt = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordEt = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        passwordDisplay = (ImageView) view.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        registerButton = (Button) view.findViewById(ResourcesUtils.getID("tr_register_btn", mContext));
        checkIv = (ImageView) view.findViewById(ResourcesUtils.getID("tr_check_iv", mContext));
        agreementText = (TextView) view.findViewById(ResourcesUtils.getID("tr_agreement_tv", mContext));
        repeatPasswordLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("tr_repeat_password_ll", mContext));
        confirmPasswordEt = (EditText) view.findViewById(ResourcesUtils.getID("tr_confirm_password_et", mContext));
        confirmPasswordDisplay = (ImageView) view.findViewById(ResourcesUtils.getID("tr_password_display2", mContext));
        // Listeners are bound here at inflation, not in setUiBeforeShow as LoginDialog does.
        passwordDisplay.setOnClickListener(this);
        confirmPasswordDisplay.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        checkIv.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setLeftVisible(true);
        titleView.setLogoVisible(true);
        titleView.setLeftClickListener(new CloseClickListener(this));//only call dismiss method.
        // Only the icon and the flags are set, not the EditText transformation, so the field's
        // initial masking comes from the layout. The first toggle click applies the masked method.
        passwordDisplay.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
        passwordVisible = true;
        confirmPasswordVisible = true;
        agreeChecked = true;

        // For example, args with account "u1" and type 2 give bind mode, show the repeat row and
        // use email binding. Args with an empty account fall back to register mode but still store
        // the parsed name and type.
        if(args != null){
            account = args.getString("account", "");
            name = args.getString("name", "");
            accountType = args.getInt("type", 0);
            if(!TextUtils.isEmpty(account)){
                isBind = true;
                repeatPasswordLayout.setVisibility(View.VISIBLE);
            }else{
                isBind = false;
                repeatPasswordLayout.setVisibility(View.GONE);
            }
        }else{
            isBind = false;
            repeatPasswordLayout.setVisibility(View.GONE);
        }
        // Also runs in register mode when the type arg is 2. It expects getLoginData() to return
        // an object, and it locks the account field to that object's email.
        if (accountType == 2) {
            LoginDate loginDate = AccountStore.getInstance().getLoginData();
            accountEt.setText(loginDate.getEmail());
            accountEt.setEnabled(false);
        }
        if(isBind){
            registerButton.setText(ResourcesUtils.getString("turing_sdk_bind_now", mContext));
        }else{
            registerButton.setText(ResourcesUtils.getString("turing_sdk_register_now", mContext));
        }
        LogUtils.d("BindFacebook ==" + isBind);
    }

    /**
     * Same sizing as LoginDialog.show: 80% of the screen width in portrait and 50% otherwise,
     * applied after super.show.
     */
    public void show() {
        super.show();
        final int config = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = (int) (config == Configuration.ORIENTATION_PORTRAIT ?
                ScreenUtils.getScreenWidth(mContext) * 0.8f : ScreenUtils.getScreenWidth(mContext) * 0.5f);
        this.getWindow().setAttributes(params);
    }
}
