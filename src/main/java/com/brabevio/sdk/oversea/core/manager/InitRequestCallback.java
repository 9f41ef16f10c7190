/*
 * Handles the init reply. When ret is 1, it builds a fresh InitData from the JSON in the response
 * data, stores it on the manager, applies it to SdkState and reports success. Any other ret, or a
 * transport failure, sends a message to the InitListener instead. Missing keys fall back to 0 from
 * optInt and "" from optString, so a sparse reply still succeeds with those defaults.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.common.entity.InitData;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import org.json.JSONException;
import org.json.JSONObject;

final class InitRequestCallback extends ApiCallback {

    private InitListener listener;
    private InitManager manager;

    InitRequestCallback(InitManager initManager, InitListener initListener) {
        this.manager = initManager;
        this.listener = initListener;
    }

    @Override
    public void onSuccess(int statusCode, ResponseDate response) {
        if (response.getRet() == 1) {
            // The new object replaces the previous reply before parsing starts. If a JSONException
            // stops parsing partway, the fields set so far keep their values, the rest keep their
            // defaults, and the object is still applied.
            manager.initData = new InitData();

            try {
                JSONObject jsonObject = new JSONObject(response.getDate());
                manager.initData.setIs_fan(jsonObject.optInt("is_fan"));
                manager.initData.setIs_user(jsonObject.optInt("is_user"));
                manager.initData.setIs_suspension(jsonObject.optInt("is_suspension"));
                manager.initData.setIs_recharge(jsonObject.optInt("is_recharge"));
                manager.initData.setIs_package(jsonObject.optInt("is_package"));
                manager.initData.setIs_customer(jsonObject.optInt("is_customer"));
                manager.initData.setIs_fb(jsonObject.optInt("is_fb"));
                manager.initData.setIs_google(jsonObject.optInt("is_google"));
                manager.initData.setIs_fanurl(jsonObject.optString("is_fanurl"));
                manager.initData.setIs_screenshot(jsonObject.optInt("is_screenshot"));
                manager.initData.setGame_name(jsonObject.optString("game_name"));
                manager.initData.setV_type(jsonObject.optInt("v_type"));
                manager.initData.setV_times(jsonObject.optString("v_times"));
                manager.initData.setV_url(jsonObject.optString("v_url"));
                manager.initData.setV_content(jsonObject.optString("v_content"));
                manager.initData.setNotice_show_type(jsonObject.optInt("notice_show_type"));

                manager.initData.setOnestorekey(jsonObject.optString("onestorekey"));

                manager.initData.setIn_permission(jsonObject.optString("in_permission"));
                manager.initData.setBack_img(jsonObject.optString("back_img"));
                manager.initData.setIs_debug(jsonObject.optInt("is_debug"));
                // limit_level is read as a string and parsed, so "5" and 5 both give 5. An empty
                // or non-numeric value throws NumberFormatException, and catching it here lets the
                // other fields still be applied.
                try {
                    manager.initData.setLimit_level(Integer.valueOf(jsonObject.optString("limit_level")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (manager.initData != null) {
                // Settings are applied before onInitSuccess, so the listener can read SdkState
                // right away.
                InitManager.getInstance().applyInitData(manager.initData);
                this.listener.onInitSuccess();
            } else {
                this.listener.onInitFail("init fail --> init data is null !!");
            }

        } else {
            // The server message is appended as it is; a null message shows as "null".
            this.listener.onInitFail("init fail -->" + response.getMsg());
        }
    }

    @Override
    public void onFailure(Throwable e) {
        // A throwable without a message likewise yields "init fail -->null".
        this.listener.onInitFail("init fail -->" + e.getMessage());
    }
}
