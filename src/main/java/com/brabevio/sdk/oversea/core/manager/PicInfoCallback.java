/*
 * Handles the reply to requestRoleImage. On ret 1 it reads the relative picture path, the review
 * status and the remark, then loads baseUrl plus that path as a bitmap into a CachedBitmapTarget,
 * which reports back through this object's callback. Any other ret, or a transport failure, shows
 * a toast and passes the message to onFail. The activity and callback fields are package-visible
 * because CachedBitmapTarget and CacheImageTask read them.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.brabevio.sdk.oversea.core.api.TSdkFileCallback;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PicInfoCallback extends ApiCallback {

    final ImageManager manager;
    final Activity activity;
    final TSdkFileCallback callback;

    PicInfoCallback(ImageManager imageManager, Activity activity, TSdkFileCallback fileCallback){
        this.manager = imageManager;
        this.activity = activity;
        this.callback = fileCallback;
    }

    @Override
    public void onSuccess(int statusCode, ResponseDate response) {
        if (response.getRet() == 1){
            try {
                JSONObject jsonObject = new JSONObject(response.getDate());
                String pic = jsonObject.optString("pic");
                // Missing keys give pic "" and status 0. An empty pic still loads the bare base
                // URL.
                int status = jsonObject.optInt("status");
                String remark = jsonObject.optString("remark");
                LogUtils.d("pic -->" + ApiUrls.baseUrl + pic + "\nstatus -->" + status + "\n+remark:" + remark);

                String url = ApiUrls.baseUrl + pic;

                Glide.with(activity)
                        .load(url)
                        .asBitmap()
                        .into(new CachedBitmapTarget(this, pic, status, remark));
            } catch (JSONException e) {
                // Data that is not JSON fails the load with the parser's message.
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail(e.getMessage());
                }
            }
        }else {
            // The toast shows the server's text even when no callback was given.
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
}
