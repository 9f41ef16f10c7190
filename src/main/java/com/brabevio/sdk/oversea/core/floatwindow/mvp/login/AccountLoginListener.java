package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.manager.LoginListener;

/**
 * Uses the same codes as QuickLoginListener: 2001 with the result string, or 2002 with null data
 * and the error text.
 */
final class AccountLoginListener implements LoginListener {

  private LoginPresenter presenter;
  private String account;

  AccountLoginListener(LoginPresenter presenter, String account) {
    this.presenter = presenter;
    this.account = account;
  }

  @Override
  public final void onLoginSuccess(String str, int type) {

    // The success text is built from the account given at construction, not from the result
    // string.
    String realStr = LoginPresenter.getAccountMessage(presenter, account);

    presenter.view.showMessage(realStr);

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2001, str, "login success"));
    }
  }

  @Override
  public final void onLoginFailed(String errorMsg) {

    presenter.view.showMessage(errorMsg);

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2002, null, errorMsg));
    }
  }
}
