/*
 * Login screen shown as a dialog: it reads an account and password, offers device, Facebook, Line
 * and Google sign-in, and forwards each choice to a SocialLoginPresenter created in onCreate. The
 * presenter reports back through onLoginSuccess or showError. Success sets TSdkCore's login flags,
 * records the login code in prefs, builds a bundle with a "type" key, dismisses, and then passes
 * the bundle to the LoginResultListener. setUiBeforeShow and onClick dereference the views that
 * onCreateView looks up, so it has to run first. The register button opens a RegisterDialog with a
 * LoginDismissListener, and the account arrow opens an AccountListPopup whose
 * AccountSelectCallback writes back into the two fields.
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
import com.brabevio.sdk.oversea.core.common.entity.User;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.popup.AccountListPopup;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.ResetPwdDialog;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.SmileDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.LoginActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.SocialLoginPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 〈登陆页面〉
 */

public final class LoginDialog extends BaseDialog implements LoginView {
    private BaseTitleView titleView;
    /**
     * Package-private, like passwordEt, so AccountSelectCallback can fill both from the popup
     * choice.
     */
    EditText accountEt;
    EditText passwordEt;
    private Button registerButton;
    private Button loginButton;
    private TextView forgetPasswordView;
    private TextView versionText;
    private LinearLayout oneKeyLayout, facebookLayout, lineLayout, googleLayout;
    private ImageView accountPullView, passwordDisplayView;
    /**
     * Assigned in onCreate; every login entry in onClick goes through it.
     */
    private LoginActions presenter;
    /**
     * Starts false, so the password is masked on first show; onClick flips it and setUiBeforeShow
     * reapplies it.
     */
    private boolean passwordVisible;
    /**
     * Created in onCreateView; the show and hide helpers null-check it, so calls made before then
     * do nothing.
     */
    private SmileDialog loadingDialog;
    private ProgressBar progressBar;
    /**
     * Must be set through setListener before a login succeeds, because onLoginSuccess calls it
     * without a null check.
     */
    private LoginResultListener listener;
    /**
     * One bundle per dialog instance; each success overwrites its "type" key rather than starting
     * a fresh bundle.
     */
    private Bundle resultBundle = new Bundle();

    /**
     * Dismisses only while showing, so calls from both the error path and the success path are
     * harmless.
     */
    private void hideLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Acts only when the dialog is not already up, so a second click while loading leaves both the
     * dialog and its old tip unchanged.
     */
    private void showLoading(String loadingTip) {
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
            loadingDialog.setTip(loadingTip);
        }
    }

    public LoginDialog(Context context) {
        super(context);
    }

    /**
     * The success path. It marks the SDK as logged in, stores the code
     * as "login_type" and maps it to a ComeBackDialog type. It then closes this dialog and hands
     * the bundle to the listener.
     */
    @Override
    public void onLoginSuccess(int code) {
        // 标记登陆状态
        TSdkCore.getInstance().loginReady = true;
        // Together with loginReady above, these flags mark a live session; showError resets only
        // isLogin.
        TSdkCore.getInstance().isLogin = true;
        TSdkCore.getInstance().loggedOut = false;
        LogUtils.d("jay TRLoginFragment loginSuccess type-->" + code);
        //存储登陆方式
        TSdkCore.getInstance().prefs.putInt("login_type", code);
        // The bar is hidden for every code, while the loading dialog is closed only in the code 1
        // and 2 branches below.
        progressBar.setVisibility(View.GONE);
        // Maps the login code to a ComeBackDialog type: 1 gives TYPE_SWITCH_ACCOUNT, 3, 5 and 7
        // give TYPE_BIND_ACCOUNT, and 6 gives TYPE_ACCOUNT_LOGIN. Any other code adds no key in
        // this call, so the bundle keeps the type from an earlier success, or has none.
        switch (code) {
            case 1:
                showShortToast(ResourcesUtils.getString("turing_sdk_login_success", mContext));
                hideLoading();
                resultBundle.putInt("type", ComeBackDialog.TYPE_SWITCH_ACCOUNT);
                break;
            case 2:
                showShortToast(ResourcesUtils.getString("turing_sdk_login_success", mContext));
                hideLoading();
                // Code 2 gives TYPE_SET_PASSWORD when the saved login data has a non-empty password, and
                // TYPE_SWITCH_ACCOUNT otherwise. It expects getLoginData() to return an object, because the
                // result is dereferenced directly.
                String pwd = AccountStore.getInstance()
                        .getLoginData().getPwd();
                resultBundle.putInt("type", ComeBackDialog.TYPE_SWITCH_ACCOUNT);
                if(!TextUtils.isEmpty(pwd)){
                    resultBundle.putInt("type", ComeBackDialog.TYPE_SET_PASSWORD);
                }else{
                    resultBundle.putInt("type", ComeBackDialog.TYPE_SWITCH_ACCOUNT);
                }
                break;
            case 3:
            case 5:
            case 7:
                resultBundle.putInt("type", ComeBackDialog.TYPE_BIND_ACCOUNT);
                break;
            case 6:
                resultBundle.putInt("type", ComeBackDialog.TYPE_ACCOUNT_LOGIN);
                break;
        }
        // Order: refresh the float store, close this dialog, then hand over the bundle, so the
        // listener runs after the dialog is already dismissed.
        TSdkCore.getInstance().refreshFloatStore();
        dismiss();
        listener.onResult(resultBundle);
    }

    public void setListener(LoginResultListener listener) {
        this.listener = listener;
    }

    /**
     * Failure path from the presenter: it clears isLogin, hides both the bar and the loading
     * dialog, and toasts the message unchanged.
     */
    @Override
    public void showError(String errorMsg) {
        progressBar.setVisibility(View.GONE);
        TSdkCore.getInstance().isLogin = false;
        hideLoading();
        showShortToast(errorMsg);
    }

    /**
     * Tells the views apart by id. Account login and device login show the loading dialog before
     * calling the presenter, while the Facebook, Line and Google entries call it without one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == registerButton.getId()) {
            // Built without args, so it opens in register mode rather than bind mode.
            RegisterDialog registerDialog = new RegisterDialog(mContext);
            registerDialog.setListener(new LoginDismissListener(this));      // if 注册或绑定成功 关闭 loginDialog
            registerDialog.show();

        } else if (v.getId() == forgetPasswordView.getId()) {
            new ResetPwdDialog(mContext).show();

        } else if (v.getId() == loginButton.getId()) {
            // Both fields must be non-empty; otherwise only the tip toast appears and the
            // presenter is never called.
            if (TextUtils.isEmpty(accountEt.getText()) || TextUtils.isEmpty(passwordEt.getText())) {
                showShortToast(ResourcesUtils.getString("turing_sdk_input_error_tip", mContext));
                return;
            }
            // Loading goes up before the presenter call so its result callbacks can hide it.
            showLoading(ResourcesUtils.getString("turing_sdk_login_ing", mContext));
            String account = accountEt.getText().toString();
            String password = passwordEt.getText().toString();
            presenter.loginWithAccount(account, password);

        } else if (v.getId() == oneKeyLayout.getId()) {
            showLoading(ResourcesUtils.getString("turing_sdk_login_ing", mContext));
            // Device login needs no typed input, so no field check comes before it.
            presenter.deviceLogin(mContext);

        } else if (v.getId() == facebookLayout.getId()) {
            presenter.loginWithPlatform(mActivity, "Facebook");

        } else if (v.getId() == passwordDisplayView.getId()) {
            // 密码是否可见
            if (passwordVisible) {
                // Switching to hidden: the closed-eye icon and PasswordTransformationMethod mask
                // the text, and the else branch uses HideReturnsTransformationMethod to show it.
                passwordDisplayView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordVisible = false;
            } else {
                passwordDisplayView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordVisible = true;
            }

        } else if (v.getId() == accountPullView.getId()) {
            ArrayList accountList = AccountStore.getInstance().getAccounts();
            LogUtils.d("getAccountList accountList -->" + accountList);
            int layout = ResourcesUtils.getLayoutID("turing_sdk_pop_account_list", mContext);
            // Height is fixed at 200 and the width copies the account field's measured width,
            // which is 0 before that field's first layout pass.
            int height = 200;
            int width = accountEt.getMeasuredWidth();
            AccountListPopup popup = new AccountListPopup(mContext, layout, width, height, accountList);
            // The callback gets the popup itself so it can dismiss it after filling the fields; it
            // is attached before show.
            popup.setListener(new AccountSelectCallback(this, popup));
            popup.show(accountEt);

        } else if (v.getId() == lineLayout.getId()) {
            presenter.loginWithPlatform(mActivity, "Line");

        } else if (v.getId() == googleLayout.getId()) {
            presenter.loginWithPlatform(mActivity, "Google");

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; onClick calls into it, so no login entry works before this
        // runs.
        presenter = new SocialLoginPresenter(mActivity, this);
    }

    @Override
    public View onCreateView() {
        // The layout and every view id are resolved by resource name through ResourcesUtils rather
        // than through R constants.
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_login", mContext), null);
        titleView = (BaseTitleView) view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        accountEt = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
        passwordEt = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_password_et", mContext));
        registerButton = (Button) view.findViewById(ResourcesUtils.getID("tr_register", mContext));
        loginButton = (Button) view.findViewById(ResourcesUtils.getID("tr_login", mContext));
        forgetPasswordView = (TextView) view.findViewById(ResourcesUtils.getID("tr_forget_password", mContext));
        oneKeyLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("tr_login_one_key_ll", mContext));
        facebookLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("tr_login_facebook_ll", mContext));
        accountPullView = (ImageView) view.findViewById(ResourcesUtils.getID("tr_account_pull", mContext));
        progressBar = (ProgressBar) view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        passwordDisplayView = (ImageView) view.findViewById(ResourcesUtils.getID("tr_password_display", mContext));
        lineLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("tr_login_line_ll", mContext));
        googleLayout = (LinearLayout) view.findViewById(ResourcesUtils.getID("tr_login_google_ll", mContext));
        versionText = (TextView) view.findViewById(ResourcesUtils.getID("tr_version", mContext));
        loadingDialog = new SmileDialog(mContext);
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The left title button is hidden. Together with the two cancel settings at the end, this
        // means neither back press nor an outside touch closes the dialog.
        titleView.setLeftVisible(false);
        titleView.setLogoVisible(true);
        // Every clickable view routes to this dialog's onClick, which tells them apart by id.
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        oneKeyLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        accountPullView.setOnClickListener(this);
        passwordDisplayView.setOnClickListener(this);
        lineLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        // 按当前状态设置密码是否可见
        if (passwordVisible) {
            // Reapplies the current flag so a reshown dialog matches its last toggle; on first
            // show the flag is false and the text is masked.
            passwordDisplayView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_open_eye", mContext));
            passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordDisplayView.setImageDrawable(ResourcesUtils.getDrawable("turing_sdk_icon_close_eye", mContext));
            passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Facebook depends on SdkState.facebookLogin and Google on SdkState.googleLogin. Any value other
        // than 1 hides the entry.
        facebookLayout.setVisibility(SdkState.facebookLogin == 1 ? View.VISIBLE : View.GONE);
        googleLayout.setVisibility(SdkState.googleLogin == 1 ? View.VISIBLE : View.GONE);
        // Prefills only when AccountStore still has a user for the last account. An empty
        // stored value leaves the fields untouched.
        String account = TSdkCore.getInstance().prefs.getString("late_account", "");
        if (!TextUtils.isEmpty(account)) {
            User user = AccountStore.getInstance().getUser(account);
            if (user != null) {
                accountEt.setText(user.getAccount());
                passwordEt.setText(user.getPwd());
            }
        }
        versionText.setText("v1.6.9");
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Runs after super.show, so the width change lands on the window that is already shown. The
     * width is 80% of the screen width in portrait and 50% otherwise: a 1080-wide portrait screen
     * gives 864, and a 2000-wide landscape screen gives 1000.
     */
    @Override
    public void show() {
        super.show();
        final int config = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = (int) (config == Configuration.ORIENTATION_PORTRAIT ?
                ScreenUtils.getScreenWidth(mContext) * 0.8f : ScreenUtils.getScreenWidth(mContext) * 0.5f);
        this.getWindow().setAttributes(params);
    }
}
