/*
 * Handles the registration reply for a RegisterPresenter and keeps the account and password it was
 * built with, so a success can hand them to the view. A ret of 1 tracks a register event, shows
 * success and sends host code 2011. Any other ret shows the server message and sends 2012. A
 * transport failure also sends 2012 and shows the throwable text.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.manager.TrackManager;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

final class RegisterCallback extends ApiCallback {

  private RegisterPresenter presenter;
  private String account;
  private String password;

  RegisterCallback(RegisterPresenter presenter, String account, String password) {
    this.presenter = presenter;
    this.account = account;
    this.password = password;
  }

  @Override
  public final void onSuccess(int code, ResponseDate date) {

    LogUtils.d("api_response : ", "code -->" + code + ",date -->" + date.toString());

    // All reply handling sits inside this check, so with no host callback registered, neither
    // tracking nor the view is reached for a server reply.
    if (TSdkCore.getInstance().callback != null) {
      int temp = date.getRet();
      if (temp == 1) {
        // 上传track
        Map<String, Object> event = new HashMap<>();
        event.put("account", account);
        // Only the account goes into the tracked event; the password is kept for the view alone.
        TrackManager.getInstance().trackRegisterEvent(event);

        presenter.view.onRegisterSuccess(account, password);

        TSdkCore.getInstance().callback.onResult(new SDKResult(
          2011, null, date.getMsg()));

      } else {

        presenter.view.showRegisterError(date.getMsg());

        TSdkCore.getInstance().callback.onResult(new SDKResult(
          2012, null, date.getMsg()));
      }
    }
  }

  @Override
  public final void onFailure(Throwable e) {

    // Unlike onSuccess, the view update below runs whether or not a host callback exists.
    if (TSdkCore.getInstance().callback != null) {
      TSdkCore.getInstance().callback.onResult(new SDKResult(
        2012, null, e.toString()));
    }

    presenter.view.showRegisterError(e.toString());
  }

}
