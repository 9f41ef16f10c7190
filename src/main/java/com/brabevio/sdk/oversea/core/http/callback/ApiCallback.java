/*
 * Turns a raw response body into a ResponseDate and hands it to the subclass's onSuccess. Parse
 * errors and request failures go to onFailure instead. Each of the three success filters pulls
 * something different out of the body: a "data" object, a "data" array, or the whole text.
 * Subclasses must implement onSuccess and onFailure, while onUIProgress is an optional hook that
 * does nothing by default.
 */
package com.brabevio.sdk.oversea.core.http.callback;

import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调
 */
public abstract class ApiCallback {

    private static String TAG = "ApiCallback";

    /**
     * 进度
     *
     * @param progress 进度
     */
    public void onUIProgress(final int progress) {

    }

    /**
     * 成功
     *
     * @param statusCode 状态码
     * @param data       返回的数据
     */
    public abstract void onSuccess(final int statusCode, final ResponseDate data);

    /**
     * 失败
     *
     * @param e 异常
     */
    public abstract void onFailure(final Throwable e);

    /**
     * 成功数据拦截器
     *
     * @param statusCode 状态码
     * @param json       返回的数据
     */
    public void onSuccessFilter(final int statusCode, final String json) {
        LogUtils.d(TAG, "onSuccessFilter  code--->" + statusCode);
        try {
            JSONObject jo = new JSONObject(json);
            // optJSONObject gives null when "data" is missing or is not an object, for example a
            // string or an array, and then mdata stays "".
            JSONObject jd = jo.optJSONObject("data");
            String mdata = "";
            if (jd == null) {
                mdata = "";
            } else {
                mdata = jd.toString();
            }
            // Example: {"ret":1,"data":{"uid":"7"},"msg":"ok"} becomes ResponseDate(1,
            // "{\"uid\":\"7\"}", "ok"). A missing "ret" becomes 0 through optInt, and a missing
            // "msg" becomes "".
            onSuccess(statusCode, new ResponseDate(jo.optInt("ret"), mdata, jo.optString("msg")));
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object ends here, so the subclass gets onFailure and
            // onSuccess is not called.
            onFailure(e);
        }
    }

    /**
     * 成功数据拦截器
     *
     * @param statusCode 状态码
     * @param json       返回的数据
     */
    public void onSuccessArrayFilter(final int statusCode, final String json) {
        LogUtils.d(TAG, "onSuccessFilter  code--->" + statusCode);
        try {
            JSONObject jo = new JSONObject(json);
            // Same steps as onSuccessFilter, except "data" must be an array; an object-valued
            // "data" gives "".
            JSONArray jd = jo.optJSONArray("data");
            String mdata = "";
            if (jd == null) {
                mdata = "";
            } else {
                mdata = jd.toString();
            }
            onSuccess(statusCode, new ResponseDate(jo.optInt("ret"), mdata, jo.optString("msg")));
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }

    /**
     * 成功数据拦截器
     *
     * @param statusCode 状态码
     * @param json       返回的数据
     */
    public void onSuccessText(final int statusCode, final String json) {
        LogUtils.d(TAG, "onSuccessFilter  code--->" + statusCode);
        try {
            JSONObject jo = new JSONObject(json);
            // Unlike the other filters, this passes the whole body and a null msg. getInt throws
            // when "ret" is missing or not numeric, which also routes to onFailure.
            onSuccess(statusCode, new ResponseDate(jo.getInt("ret"), json, null));
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(e);
        }
    }

    /**
     * 错误数据拦截器
     *
     * @param e 异常
     */
    public void onFailureFilter(final Throwable e) {
        LogUtils.d(TAG, "onFailureFilter  exception--->" + e.toString());
        // It only logs and then delegates, so overriding onFailure is enough to handle errors.
        onFailure(e);

    }
}
