/*
 * Turns the contact-info API reply into a Bundle for the presenter's view. A ret of 1 parses the
 * data string as JSON and passes "email" and "phone". A server error, a parse error or a transport
 * failure passes a single "msg" key instead, so the view has to check which keys are present.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import android.os.Bundle;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import org.json.JSONException;
import org.json.JSONObject;

final class ContactInfoCallback extends ApiCallback {

  private UserInfoPresenter presenter;

  ContactInfoCallback(UserInfoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(int code, ResponseDate date) {

    // Only a ret of exactly 1 counts as success; any other value forwards the server's message.
    if (date.getRet() == 1) {
      try {
        // If the data is not valid JSON, the view receives the parser's message as "msg".
        JSONObject obj = new JSONObject(date.getDate());
        // optString returns an empty string for an absent key, so a missing email or phone reaches
        // the view as "" rather than null.
        String email = obj.optString("email");
        String phone = obj.optString("phone");

        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("phone", phone);

        presenter.view.showContactInfo(bundle);

      } catch (JSONException e) {
        e.printStackTrace();
        Bundle bundle = new Bundle();
        bundle.putString("msg", e.getMessage());
        presenter.view.showContactInfo(bundle);
      }

    } else {

      Bundle bundle = new Bundle();
      bundle.putString("msg", date.getMsg());

      presenter.view.showContactInfo(bundle);

    }

  }

  @Override
  public final void onFailure(Throwable e) {

    // getMessage can be null, in which case "msg" holds null.
    Bundle bundle = new Bundle();
    bundle.putString("msg", e.getMessage());
    presenter.view.showContactInfo(bundle);

  }

}
