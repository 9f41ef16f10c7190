/*
 * Handles the upload reply. On ret 1 it reads the stored picture path and review status and passes
 * the full URL (base URL plus path) with the status to onSuccess. Any other ret, or a transport
 * failure, shows a toast and calls onFail with the message.
 */
package com.brabevio.sdk.oversea.core.manager;

import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback extends ApiCallback {

    private ImageManager manager;
    private TSdkFileCallback callback;

    UploadCallback(ImageManager imageManager, TSdkFileCallback fileCallback){
        this.manager = imageManager;
        this.callback = fileCallback;
    }

    @Override
    public void onSuccess(int statusCode, ResponseDate response) {
        if (response.getRet() == 1){
            try {
                JSONObject jsonObject = new JSONObject(response.getDate());
                String pic = jsonObject.optString("pic");
                // A missing status reads as 0 and a missing pic as "", which gives onSuccess the
                // bare base URL.
                int status = jsonObject.optInt("status");
                LogUtils.d("pic -->" + pic + "\nstatus -->" + status);
                if (callback != null) {
                    callback.onSuccess(ApiUrls.baseUrl + pic, status);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            ToastUtils.showShort(response.getMsg());
            if (callback != null) {
                callback.onFail(response.getMsg());
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        ToastUtils.showShort(e.getMessage());
        if (callback != null) {
            callback.onFail(e.getMessage());
        }
    }

    @Override
    public void onUIProgress(int progress) {
        // Progress goes only to ApiCallback's own handling; none of it reaches the file callback.
        super.onUIProgress(progress);
    }
}
