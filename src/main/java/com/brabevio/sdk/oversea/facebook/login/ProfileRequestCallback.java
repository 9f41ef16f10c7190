/*
 * Builds the final login result from the Graph profile response: 2002 with the response error when
 * no object arrives, and 2001 with a JSON map of uid, name and email when the fields parse.
 */
package com.brabevio.sdk.oversea.facebook.login;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.Gson;
import com.brabevio.sdk.oversea.core.api.SDKResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * facebook 用户信息 返回
 */
final class ProfileRequestCallback implements GraphRequest.GraphJSONObjectCallback {
    private FacebookLoginCallback loginCallback;

    ProfileRequestCallback(FacebookLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public final void onCompleted(JSONObject object, GraphResponse response) {
        // A failed request gives no object; its response carries the error.
        if (object == null) {
            // The callback is non-null here because FacebookLoginCallback only sends this request
            // when it has a callback.
            loginCallback.callback.onResult(new SDKResult(2002, null, String.valueOf(response.getError())));
            return;
        }
        try {
            // optString gives an empty string when email is missing, but getString throws
            // JSONException for a missing name or id, and that ends in 2002 with the exception
            // message.
            String account = object.optString("email");
            String name = object.getString("name");
            String uid = object.getString("id");

            Map<String, String> userInfo = new HashMap<>();
            userInfo.put("uid", uid);
            userInfo.put("name", name);
            userInfo.put("email", account);

            // The payload is a JSON object with the keys uid, name and email, for example
            // {"uid":"1","name":"A","email":""}; HashMap does not fix the key order.
            loginCallback.callback.onResult(new SDKResult(2001, new Gson().toJson(userInfo),
                "Login facebook success"));
        } catch (JSONException e) {
            loginCallback.callback.onResult(new SDKResult(2002, null, e.getMessage()));
            e.printStackTrace();
        }
    }
}
