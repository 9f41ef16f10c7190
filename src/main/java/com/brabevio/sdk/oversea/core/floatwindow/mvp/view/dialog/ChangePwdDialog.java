/*
 * Dialog for changing the signed-in user's password. It shows the stored account as read-only
 * text, checks the two new-password fields locally, and hands the request to a
 * PasswordChangePresenter, which reports back through showError or onPasswordChanged. onCreateView
 * binds the widgets that setUiBeforeShow and onClick later use, so it must run before them. The
 * account and the current password both come from AccountStore's login data, not from the form.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PasswordChangeActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.PasswordChangePresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

public final class ChangePwdDialog extends BaseDialog implements PasswordChangeView {
  private EditText accountEt;
  private EditText newPasswordEt;
  private EditText repeatPasswordEt;
  private Button confirmButton;
  private BaseTitleView titleView;

  private PasswordChangeActions presenter;

  public ChangePwdDialog(Context context) {
    super(context);

    // The presenter gets the inherited activity and this dialog as its view, so its results arrive
    // in the two callbacks below.
    presenter = new PasswordChangePresenter(mActivity, this);
  }

  @Override public void showError(String errorMsg) {
    ToastUtils.showShort(errorMsg);
  }

  /**
   * Success shows a toast and closes the dialog; on failure only the error message is toasted and
   * the dialog stays open with its input kept.
   */
  @Override public void onPasswordChanged() {
    ToastUtils.showShort(ResourcesUtils.getString("turing_sdk_change_success", mContext));
    dismiss();
  }

  /**
   * Only the confirm button uses this listener, so no id check is needed. Validation is local:
   * empty fields, or for example "abc" against "abd", give a toast and send nothing; matching
   * values go to the presenter with the stored account and current password.
   */
  @Override public void onClick(View view) {
    LoginDate loginDate = AccountStore.getInstance().getLoginData();
    String newPassword = newPasswordEt.getText().toString();
    String repeatNewPassword = repeatPasswordEt.getText().toString();
    if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatNewPassword)) {
      showShortToast(ResourcesUtils.getString("turing_sdk_password_not_null", mContext));
      return;
    }
    if (!newPassword.equals(repeatNewPassword)) {
      showShortToast(ResourcesUtils.getString("turing_sdk_password_not_same", mContext));
      return;
    }
    presenter.changePassword(loginDate.getAccount(), loginDate.getPwd(),
        newPasswordEt.getText().toString(), repeatPasswordEt.getText().toString());
  }

  @Override public View onCreateView() {
    View view = LayoutInflater.from(mContext)
        .inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_change_pwd", mContext), null);
    accountEt = view.findViewById(ResourcesUtils.getID("tr_input_account_et", mContext));
    newPasswordEt = view.findViewById(ResourcesUtils.getID("tr_input_new_password_et", mContext));
    repeatPasswordEt =
        view.findViewById(ResourcesUtils.getID("tr_input_repeat_new_password_et", mContext));
    confirmButton = view.findViewById(ResourcesUtils.getID("tr_confirm_btn", mContext));
    titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));

    confirmButton.setOnClickListener(this);
    titleView.setLeftClickListener(new DismissClickListener(this));
    titleView.setLeftVisible(true);
    titleView.setLogoVisible(true);
    return view;
  }

  /**
   * The account field shows the login data's account and is disabled, so the user cannot change
   * which account is updated.
   */
  @Override public void setUiBeforeShow() {
    LoginDate loginDate = AccountStore.getInstance().getLoginData();
    accountEt.setText(loginDate.getAccount());
    accountEt.setEnabled(false);
  }

  /**
   * The width is set after super.show(): 80% of the screen width in portrait and 50% otherwise, so
   * a 1080-pixel portrait screen gives 864 pixels and a 2340-pixel landscape one gives 1170.
   */
  @Override public void show() {
    super.show();
    int currentOrientation = mActivity.getResources().getConfiguration().orientation;
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
      attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
    } else {
      attributes.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.5f);
    }
    getWindow().setAttributes(attributes);
  }
}
