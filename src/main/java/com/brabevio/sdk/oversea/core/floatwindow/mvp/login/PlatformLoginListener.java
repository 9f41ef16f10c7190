/*
 * Carries the presenter and platform name of one third-party login request. When the login
 * finishes, it updates the social login view and then forwards the result to the host callback
 * when one is set. One instance serves one request, since the platform is fixed at construction.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.manager.LoginListener;

/**
 * Uses the same codes as QuickLoginListener: 2001 with the result string, or 2002 with null data
 * and the error text.
 */
final class PlatformLoginListener implements LoginListener {

  private SocialLoginPresenter presenter;
  private String platform;

  PlatformLoginListener(SocialLoginPresenter presenter, String platform) {
    this.presenter = presenter;
    this.platform = platform;
  }

  @Override
  public final void onLoginSuccess(String str, int type) {

    // The login type is taken from the platform given at construction, not from the result
    // string.
    int loginType = SocialLoginPresenter.getPlatformType(presenter, platform);

    // The view gets the numeric type; the host gets the raw result string.
    presenter.view.onLoginSuccess(loginType);

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2001, str, "login success"));
    }
  }

  @Override
  public final void onLoginFailed(String errorMsg) {

    // The error text is shown first, then passed to the host with code 2002.
    presenter.view.showError(errorMsg);

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2002, null, errorMsg));
    }
  }
}
