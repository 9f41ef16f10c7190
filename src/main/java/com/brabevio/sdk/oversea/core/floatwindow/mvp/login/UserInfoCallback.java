/*
 * Converts the select-info reply into a UserDate with Gson and shows it on the UserInfoPresenter's
 * view, or shows the server message or the failure text.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.common.entity.UserDate;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

final class UserInfoCallback extends ApiCallback {

  private UserInfoPresenter presenter;

  UserInfoCallback(UserInfoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(int code, ResponseDate date) {

    if (date.getRet() == 1) {

      Gson gson = new Gson();
      // Gson fills UserDate fields by name. A malformed data string makes fromJson throw
      // JsonSyntaxException, which this method does not catch.
      UserDate userDate = gson.fromJson(date.getDate(), UserDate.class);

      presenter.view.showUserData(userDate);
    } else {

      presenter.view.showError(date.getMsg());

    }

  }

  @Override
  public final void onFailure(Throwable e) {

    presenter.view.showError(e.toString());

  }

}
