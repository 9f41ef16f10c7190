package com.brabevio.sdk.oversea.core.core;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景图片地址回调
 */
final class BackImageCallback extends ApiCallback {
    private TSdkCore sdk;

    BackImageCallback(TSdkCore sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onFailure(Throwable throwable) {

    }

    @Override
    public void onSuccess(int httpCode, ResponseDate responseDate) {

        // Only a ret of 1 with a non-empty body is used; any other response, a failure or bad JSON
        // leaves SdkState.backImageUrl as it was.
        if (responseDate.getRet() == 1 && !TextUtils.isEmpty(responseDate
                .getDate())) {
            try {
                JSONObject jsonObject = new JSONObject(responseDate.getDate());
                String backImg = jsonObject.optString("back_img");
                LogUtils.d("加载图片" + backImg);
                // The back_img value from the response is what gets stored in SdkState.backImageUrl.
                SdkState.backImageUrl = backImg;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
