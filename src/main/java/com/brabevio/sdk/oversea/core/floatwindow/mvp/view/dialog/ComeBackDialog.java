/*
 * Welcome-back dialog that greets the user by name and offers an enter-game button plus a second
 * button whose label and action depend on the type int in the constructor bundle. setUiBeforeShow
 * reads that type and the login data from AccountStore and sets one of three mode flags. onClick
 * then uses those flags to open RegisterDialog, open ChangePwdDialog or log the user out. dismiss
 * may show a notice first, controlled by logoutOnDismiss.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.common.entity.LoginDate;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.AccountStore;
import com.brabevio.sdk.oversea.core.manager.NoticeManager;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

public final class ComeBackDialog extends BaseDialog {
  public static int TYPE_SWITCH_ACCOUNT = 1;
  public static int TYPE_BIND_ACCOUNT = 2;
  public static int TYPE_ACCOUNT_LOGIN = 3;
  public static int TYPE_SET_PASSWORD = 4;
  /**
   * Bundle key read by setUiBeforeShow; callers put one of the TYPE_ values under it.
   */
  private static String TYPE_KEY = "type";
  private TextView comeBackText;
  private TextView accountText;
  private Button switchAccountButton;

  private String name;
  private String account;
  private Button enterGameButton;
  private BaseTitleView titleView;
  /**
   * Starts as "0" and is replaced by the login data's bind status in setUiBeforeShow; "1" hides
   * the second button in the bind and account-login modes.
   */
  private String bindStatus;
  private Bundle args;
  private boolean bindMode = false;
  private boolean accountMode = false;
  private boolean setPwdMode = false;
  /**
   * Decides whether dismiss may show the notice. The second button clears it before closing, so
   * only the enter-game path and other dismissals can trigger the notice.
   */
  private boolean logoutOnDismiss = true;

  public ComeBackDialog(Context context, Bundle bundle) {
    super(context);
    this.args = bundle;

    this.bindStatus = "0";
  }

  @Override public View onCreateView() {
    View view = LayoutInflater.from(mContext)
        .inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_comeback", mContext), null);
    titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
    comeBackText = view.findViewById(ResourcesUtils.getID("tr_come_back", mContext));
    switchAccountButton = view.findViewById(ResourcesUtils.getID("tr_switch_account", mContext));
    enterGameButton = view.findViewById(ResourcesUtils.getID("tr_enter_game", mContext));
    accountText = view.findViewById(ResourcesUtils.getID("tr_account", mContext));

    return view;
  }

  @Override public void setUiBeforeShow() {
    switchAccountButton.setOnClickListener(this);
    enterGameButton.setOnClickListener(this);

    titleView.setLeftVisible(false);
    titleView.setLogoVisible(true);

    LoginDate loginDate = AccountStore.getInstance().getLoginData();
    name = loginDate.getName();
    account = loginDate.getAccount();
    bindStatus = loginDate.getBind_status();

    // A missing key falls back to TYPE_SWITCH_ACCOUNT. An unknown value matches no branch and
    // leaves all flags false, so the second button logs the user out.
    int type = args.getInt(TYPE_KEY, TYPE_SWITCH_ACCOUNT);

    if (type == TYPE_SWITCH_ACCOUNT) {
      accountMode = false;
      bindMode = false;
      setPwdMode = false;

      switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_switch_account", mContext));
      accountText.setText(
          ResourcesUtils.getString("turing_sdk_account_name", mContext) + account);
    } else if (type == TYPE_SET_PASSWORD) {
      // This mode leaves accountText as the layout set it and does not touch the button's
      // visibility.
      setPwdMode = true;
      switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_set_pwd", mContext));
    } else if (type == TYPE_BIND_ACCOUNT) {
      bindMode = true;
      switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_bind_account", mContext));

      // Status "1" hides the bind button; any other value, including null, shows it.
      if ("1".equals(bindStatus)) {
        switchAccountButton.setVisibility(View.GONE);
      } else {
        switchAccountButton.setVisibility(View.VISIBLE);
      }

      accountText.setText(
          ResourcesUtils.getString("turing_sdk_account_name", mContext) + account);
    } else if (type == TYPE_ACCOUNT_LOGIN) {
      accountMode = true;
      LoginDate loginData = AccountStore.getInstance().getLoginData();
      // The label matches what onClick will do in this mode: account status "1" leads to
      // ChangePwdDialog, and anything else to RegisterDialog with type 2.
      if ("1".equals(loginDate.getAccount_status())) {
        switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_set_pwd", mContext));
      } else {
        switchAccountButton.setText(ResourcesUtils.getString("turing_sdk_bind_account", mContext));
      }

      // With bind status "1" the button is hidden and the email is shown. Otherwise the button
      // appears only when a stored password exists, and the text shows the account when the
      // account status is "1" and the email otherwise.
      if ("1".equals(bindStatus)) {
        switchAccountButton.setVisibility(View.GONE);
        accountText.setText(
            ResourcesUtils.getString("turing_sdk_account_name", mContext) + loginData.getEmail());
      } else {

        if (TextUtils.isEmpty(loginData.getPwd())) {
          switchAccountButton.setVisibility(View.GONE);
        } else {
          switchAccountButton.setVisibility(View.VISIBLE);
        }

        if ("1".equals(loginData.getAccount_status())) {
          accountText.setText(
              ResourcesUtils.getString("turing_sdk_account_name", mContext) + account);
        } else {
          accountText.setText(ResourcesUtils.getString("turing_sdk_account_name", mContext)
              + loginData.getEmail());
        }
      }
    }

    // A null name is concatenated as the text "null".
    comeBackText.setText(name + "," + ResourcesUtils.getString("turing_sdk_come_back", mContext));
  }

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

  /**
   * Both buttons share this listener and are told apart by view id.
   */
  @Override public void onClick(View view) {
    if (view.getId() == switchAccountButton.getId()) {
      // Cleared before dismiss, so this path never shows the notice, whichever dialog or logout
      // follows.
      logoutOnDismiss = false;
      dismiss();
      // The flags are checked in this order, but each setUiBeforeShow branch sets at most one of
      // them. When none is set, as for TYPE_SWITCH_ACCOUNT, the button logs the user out.
      if (bindMode) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("name", name);
        // RegisterDialog receives the account, the name and type 1 here, and type 2 from the
        // account-login path below.
        bundle.putInt("type", 1);
        new RegisterDialog(mContext, bundle).show();
      } else if (accountMode) {
        LoginDate loginData = AccountStore.getInstance().getLoginData();
        if (!"1".equals(loginData.getAccount_status())) {
          Bundle bundle = new Bundle();
          bundle.putString("account", account);
          bundle.putString("name", name);
          bundle.putInt("type", 2);
          new RegisterDialog(mContext, bundle).show();
        } else {
          ChangePwdDialog dialog = new ChangePwdDialog(mContext);
          dialog.show();
        }
      } else if (setPwdMode) {
        ChangePwdDialog dialog = new ChangePwdDialog(mContext);
        dialog.show();
      } else {
        TSdkCore.getInstance().userLogout();
      }
    } else if (view.getId() == enterGameButton.getId()) {
      logoutOnDismiss = true;
      dismiss();
    }
  }

  @Override public void dismiss() {
    // The notice is shown only when logoutOnDismiss is still true and SdkState.noticeState equals
    // 3; the dialog closes either way.
    if (logoutOnDismiss && SdkState.noticeState == 3) {
      NoticeManager.getInstance();
      NoticeManager.showNotice();
    }
    super.dismiss();
  }
}
