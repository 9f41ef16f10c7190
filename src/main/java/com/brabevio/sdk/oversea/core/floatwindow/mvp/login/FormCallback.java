/*
 * Reports a user-info save to a StatusView: ret 1 calls onDone, and any other ret or a transport
 * failure shows an error text.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

final class FormCallback extends ApiCallback {

  private FormPresenter presenter;

  FormCallback(FormPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(int code, ResponseDate date) {

    int temp = date.getRet();
    if (temp == 1) {

      presenter.view.onDone();

    } else {

      presenter.view.showError(date.getMsg());

    }

  }

  @Override
  public final void onFailure(Throwable e) {

    // toString gives the exception class name as well as its message.
    presenter.view.showError(e.toString());

  }

}
