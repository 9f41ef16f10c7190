/*
 * Reports an email-account bind outcome to the register view, then to the host's login callback
 * when one is registered. Success and failure both end at the host, with code 2001 or 2002.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.manager.StringResultListener;

/**
 * Turns the AccountManager.bindEmailAccount outcome into a login result: 2001 with the returned account, or 2002
 * with null data and the message.
 */
final class EmailAccountBindListener implements StringResultListener {

  private RegisterPresenter presenter;

  EmailAccountBindListener(RegisterPresenter presenter) {
    this.presenter = presenter;
  }


  @Override
  public final void onSuccess(String account) {

    // Screen first, host second; the host gets the string the manager returned as its login data.
    presenter.view.onBindSuccess();

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2001, account, "login success"));
    }
  }

  @Override
  public final void onFailure(String msg) {
    // The error reaches the view before the host, and the host gets null data.
    presenter.view.showBindError(msg);

    // 登陆结果监听
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(2002, null, msg));
    }
  }
}
