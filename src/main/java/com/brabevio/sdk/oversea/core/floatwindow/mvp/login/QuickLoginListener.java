/*
 * Relays a quick-login outcome to the SocialLoginPresenter's view. When the host has registered a
 * callback, it also sends 2001 with the login string on success, or 2002 with the error message on
 * failure.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.manager.LoginListener;

final class QuickLoginListener implements LoginListener {

  private SocialLoginPresenter presenter;

  QuickLoginListener(SocialLoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onLoginSuccess(String str, int type) {

    // The view is always told login type 2, whatever the type argument is.
    presenter.view.onLoginSuccess(2);

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2001, str, "login success"));
    }
  }

  @Override
  public final void onLoginFailed(String errorMsg) {

    presenter.view.showError(errorMsg);

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2002, null, errorMsg));
    }
  }
}
