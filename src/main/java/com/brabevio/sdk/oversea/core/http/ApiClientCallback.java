/*
 * Upload callback that turns the server's JSON reply into a ResponseDate of state, data and msg.
 * It forwards that result, along with failures and percentage progress, to an ApiCallback.
 */
package com.brabevio.sdk.oversea.core.http;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.http.net.progress.ProgressInfo;
import com.brabevio.sdk.oversea.core.http.net.upload.UploadCallback;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ApiClientCallback extends UploadCallback {

  private ApiClient client;
  private ApiCallback callback;

  ApiClientCallback(ApiClient client, ApiCallback callback) {
    this.client = client;
    this.callback = callback;
  }

  @Override
  public final void onFailure(Exception ex) {
    this.callback.onFailure(ex);
  }

  @Override
  public final void onResponse(Response response) {
    LogUtils.d("onSuccess -->" + response);
    // Starts empty so that if reading the body fails, parsing the empty string throws
    // JSONException. The caller then still gets onFailure, but with that exception rather than the
    // IOException.
    String json = "";
    try {
      json = response.body().string();
      LogUtils.d("onSuccessFilter  code--->" + response.code() + ",json--->" + json);
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      JSONObject jsonObject = new JSONObject(json);
      JSONObject json_date = jsonObject.optJSONObject("data");
      // A missing or non-object data field yields an empty string; likewise a missing state gives
      // 0 and a missing msg an empty string.
      String data = json_date == null ? "" : json_date.toString();
      LogUtils.d("data : -->" + data);
      this.callback.onSuccess(response.code(), new ResponseDate(jsonObject.optInt("state"), data, jsonObject.optString("msg")));
    } catch (JSONException e) {
      e.printStackTrace();
      this.callback.onFailure(e);
    }
  }

  @Override
  public final void onProgress(ProgressInfo entity) {
    // Example: current 512 of total 2048 gives 0.25 times 100, so 25 is reported.
    int percent = (int) (((float) entity.getCurrent() / entity.getTotal()) * 100);
    this.callback.onUIProgress(percent);
  }

}
