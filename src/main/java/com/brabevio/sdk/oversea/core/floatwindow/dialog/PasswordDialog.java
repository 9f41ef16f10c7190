/*
 * Dialog where the user types a new password twice; it checks both entries locally and hands the
 * change to a presenter, which answers through the PasswordChangeView callbacks. onCreate builds
 * the presenter from mActivity, onCreateView finds the two fields and the OK button,
 * setUiBeforeShow wires the button, and show resizes the window. The account and verification code
 * given at construction go unchanged into each change request. On success a toast appears and the
 * dialog closes; on error only the message is toasted and the dialog stays open.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.PasswordChangePresenter;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

public final class PasswordDialog extends BaseDialog implements PasswordChangeView {

    private Button confirmButton;
    private EditText newPasswordEdit;
    private EditText repeatPasswordEdit;

    private PasswordChangeActions presenter;

    /**
     * Passed unchanged as the first two arguments of each changePassword call.
     */
    private String account;
    private String verifyCode;


    public PasswordDialog(Context context, String account, String verifyCode) {
        super(context);
        this.account = account;
        this.verifyCode = verifyCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this dialog as its view, so its results come back through showError
        // and onPasswordChanged.
        presenter = new PasswordChangePresenter(mActivity, this);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_pwd", mContext), null);
        newPasswordEdit = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_new_password_et", mContext));
        repeatPasswordEdit = (EditText) view.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", mContext));
        confirmButton = (Button) view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // The listener is set here rather than in onCreateView, so a tap on OK does nothing until
        // setUiBeforeShow has run.
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Portrait width is 80% of the screen, otherwise
        // 50%; a 1080 px wide screen gives 864 px. Height is left as is.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            params.width = (int) (ScreenUtils.getScreenWidth(this.mContext) * 0.8F);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(this.mContext) * 0.5F);
        }
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        String password = newPasswordEdit.getText().toString();
        String pwd = repeatPasswordEdit.getText().toString();
        // An empty field stops here with a toast; TextUtils.isEmpty tests only for null or zero
        // length, so a field holding a single space passes.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(pwd)) {
            this.showShortToast(ResourcesUtils.getString("turing_sdk_password_not_null", mContext));
            return;
        }
        // The comparison is exact and case-sensitive: "Abc1" against "abc1" falls through to the
        // mismatch toast below, and the presenter is not called.
        if (password.equals(pwd)) {
            presenter.changePassword(account, verifyCode, newPasswordEdit.getText().toString(), repeatPasswordEdit.getText().toString());
            return;
        }
        this.showShortToast(ResourcesUtils.getString("turing_sdk_password_not_same", mContext));
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onPasswordChanged() {
        // Success closes the dialog after the toast, while showError leaves it open so the user
        // can try again.
        ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_change_success", mContext));
        dismiss();
    }
}
