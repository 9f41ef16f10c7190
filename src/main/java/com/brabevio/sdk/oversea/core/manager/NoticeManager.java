/*
 * Singleton holding the latest list of notices. requestNotices posts the pid and channel mark, and
 * on success maps the "data" array to NoticeData objects with Gson into the shared notices list.
 * It then sets SdkState.noticeState and destroys the float window. getNotices returns that same
 * list object, so holders see later refreshes. showNotice opens a NoticeDialog on the core
 * activity.
 */
package com.brabevio.sdk.oversea.core.manager;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brabevio.sdk.oversea.core.common.entity.NoticeData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.dialog.NoticeDialog;
import com.brabevio.sdk.oversea.core.http.ApiClient;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 公告管理类
 */
public class NoticeManager {
    private static NoticeManager instance;
    /**
     * The list is refilled in place with clear and add, never reassigned, so references handed out
     * by getNotices stay current.
     */
    ArrayList notices = new ArrayList();

    private NoticeManager() {

    }

    public static NoticeManager getInstance() {
        synchronized (NoticeManager.class) {
            if (instance == null) {
                instance = new NoticeManager();
            }
            return instance;
        }
    }

    public static void showNotice() {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.noticeUrl + "&p_id=" + TSdkCore.getInstance().pid + "&channel_mark=" + TSdkCore.getInstance().channelMark);
        NoticeDialog noticeDialog = new NoticeDialog(TSdkCore.getInstance().activity);
        noticeDialog.show();
    }

    public final void requestNotices(final String pidfinal, final String channelFinal) {
        HashMap params = new HashMap<>();
        params.put("p_id", pidfinal);
        params.put("channel_mark", channelFinal);
        ApiClient.getInstance().requestTrimmed(ApiUrls.noticeListUrl, params, new ApiCallback() {
            // Failures are ignored: notices and noticeState keep their previous values, and the
            // float window is left as it is.
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(int statusCode, ResponseDate data) {
                boolean hasNotice = false;
                if (data.getRet() == 1) {
                    String netStr = data.getDate();
                    LogUtils.d("NoticeDataList -->" + netStr);
                    // Cleared only when ret is 1. Any other ret keeps the old list but still sets
                    // noticeState to 1.
                    notices.clear();
                    // netStr is expected to be JSON array text such as "[{...},{...}]". Each
                    // element is mapped to NoticeData by Gson, matching JSON keys to field names.
                    JsonArray array = new JsonParser().parse(netStr).getAsJsonArray();
                    Gson gson = new Gson();
                    for (JsonElement element : array) {
                        NoticeData notice = gson.fromJson(element, NoticeData.class);
                        notices.add(notice);
                    }
                    // Example: two elements give hasNotice true and a state of 3, while "[]" gives
                    // false and a state of 1.
                    hasNotice = notices.size() > 0;
                }
                // noticeState becomes 3 when at least one notice arrived, otherwise 1.
                if (hasNotice) {
                    SdkState.noticeState = 3;
                } else {
                    SdkState.noticeState = 1;
                }
                // The float window is destroyed after every successful response, whatever the ret.
                FloatWindowManager.getInstance().destroyFloat();
            }
        });
    }

    /**
     * Returns the live list, so later requests change what callers hold.
     */
    public final ArrayList getNotices() {
        return notices;
    }
}
