/*
 * Sends form POST requests to the SDK server through HttpManager and hands each reply to an
 * ApiCallback. Most request methods run the parameters through ApiUtils.signParams, log them, and
 * pick a wrapper that decides which callback method receives the body: FilterCallback calls
 * onSuccessFilter, ArrayCallback calls onSuccessArrayFilter and TextCallback calls onSuccessText.
 * The singleton only reconfigures the shared HttpManager client. The static request methods never
 * call getInstance, so its timeouts apply only after something else has created the instance.
 */
package com.brabevio.sdk.oversea.core.http;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.DeviceIdStore;
import com.brabevio.sdk.oversea.core.floatwindow.utils.PreferenceHelper;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.net.HttpManager;
import com.brabevio.sdk.oversea.core.http.net.parser.StringParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ApiClient {

  private static ApiClient instance;

  /**
   * Rebuilds the client HttpManager already holds with a 10-second connect timeout and 15-second
   * read and write timeouts, starting from that client's builder, and installs the result as the
   * shared client.
   */
  private ApiClient() {
    HttpManager.initClient(
        HttpManager.getClient()
            .newBuilder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
            .build()
    );
  }

  /**
   * Reads the field without locking. Only while it is still null does createInstance take the
   * class lock and check again, so concurrent first calls build one client.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      return createInstance();
    }
    return instance;
  }

  /**
   * Writes the device and channel fields into the caller's map and returns that same map, and the
   * generic type lets callers chain it straight into a request call. Keys already present under
   * these names are overwritten.
   */
  public static <M extends Map> M addCommonParams(M params) {
    DeviceIdStore deviceIdStore = new DeviceIdStore(TSdkCore.getInstance().activity);
    params.put("p_id", "" + TSdkCore.getInstance().pid);
    params.put("channel_mark", TSdkCore.getInstance().channelMark);
    params.put("mobile_model", Build.MODEL.trim());
    params.put("mobile_imei", deviceIdStore.getDeviceId());
    params.put("mobile_ver", Build.VERSION.INCREMENTAL.trim());
    params.put("mobile_sys", "Android");
    params.put("mobile_sys_ver", Build.VERSION.RELEASE);
    params.put("channel", "Android");

    PreferenceHelper preferenceHelper = new PreferenceHelper("tr_sdk_config");
    String macAid = preferenceHelper.getString("mobile_aid", "");
    // A missing or empty stored aid is sent as the string 0, so the key is always present.
    if (TextUtils.isEmpty(macAid)) {
      params.put("mobile_aid", "0");
    } else {
      params.put("mobile_aid", macAid);
    }
    return params;
  }

  public static void requestWithFilter(String url, Map params, ApiCallback callback) {
    String contentUrl = url;
    HashMap contentParam = ApiUtils.signParams(params);

    ApiUtils.logRequest(contentUrl, null, contentParam);

    HttpManager.post().url(contentUrl)
        .params(contentParam)
        .execute(new FilterCallback(new StringParser(), callback));
  }

  private static ApiClient createInstance() {
    synchronized (ApiClient.class) {
      if (instance == null) {
        instance = new ApiClient();
      }
    }
    return instance;
  }

  public static void requestWithCallback(String url, Map params, ApiCallback callback) {
    HashMap hashMap = ApiUtils.signParams(params);
    ApiUtils.logRequest(url, null, hashMap);

    HttpManager.post().url(url)
        .params(hashMap)
        .execute(ApiUtils.wrapCallback(callback));
  }

  public static void requestWithText(String url, Map params, ApiCallback callback) {
    HashMap<String, String> contentParam = ApiUtils.signParams(params);
    ApiUtils.logRequest(url, null, contentParam);

    HttpManager.post().url(url)
        .params(contentParam)
        .execute(new TextCallback(new StringParser(), callback));
  }

  // Sends the parameters without a signature, only replacing null values and trimming.
  public static void requestTrimmed(String url, Map params, ApiCallback callback) {

    // Copies into a new map so the caller's map is left unchanged. Null values become the string
    // null so the trim below never meets a null.
    HashMap maps = new HashMap<>();
    if (params != null) {
      Iterator iterator = params.entrySet().iterator();

      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        if (entry.getValue() == null) {
          maps.put(entry.getKey(), "null");
        } else {
          maps.put(entry.getKey(), entry.getValue());
        }
      }
    }

    for (Object o : maps.entrySet()) {
      Map.Entry entry = (Map.Entry) o;
      // Every value must be a String at this point; any other type throws ClassCastException from
      // the cast.
      entry.setValue(((String) entry.getValue()).trim());
    }

    ApiUtils.logRequest(url, null, maps);

    HttpManager.post().url(url)
        .params(maps)
        .execute(ApiUtils.wrapCallback(callback));
  }

  public final void uploadFile(String url, Map params, File file, ApiCallback callback) {
    HashMap contentParam = ApiUtils.signParams(params);
    // The file travels under the form field name pic. Upload progress and the parsed JSON reply
    // reach the callback through ApiClientCallback.
    Pair filePair = new Pair("pic", file);
    ApiUtils.logRequest(url, null, contentParam);
    HttpManager.upload().url(url)
        .params(contentParam)
        .file(filePair)
        .execute(new ApiClientCallback(this, callback));
  }
}
