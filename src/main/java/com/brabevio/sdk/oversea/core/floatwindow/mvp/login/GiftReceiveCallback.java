/*
 * Handles the reply to a gift claim. It reports the code and msg from the JSON data field,
 * together with the pack id that the request was made for.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.login;

import com.brabevio.sdk.oversea.core.http.callback.ApiCallback;
import com.brabevio.sdk.oversea.core.http.entity.ResponseDate;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftReceiveCallback extends ApiCallback {
    /**
     * Kept so the view can match the result to the gift that was claimed.
     */
    private String packId;
    private GiftPresenter presenter;

    GiftReceiveCallback(GiftPresenter presenter, String packId) {
        this.presenter = presenter;
        this.packId = packId;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        this.presenter.view.showError(throwable.getMessage());
    }

    @Override
    public final void onSuccess(int code, ResponseDate responseDate) {
        // Both ret 1 and ret 2 lead to showGiftResult with code and msg; any other ret is treated
        // as an error.
        if (responseDate.getRet() == 1 || responseDate.getRet() == 2) {
            try {
                JSONObject jsonObject = new JSONObject(responseDate.getDate());
                String giftCode = jsonObject.optString("code");
                String message = jsonObject.optString("msg");
                this.presenter.view.showGiftResult(this.packId, giftCode, message);
            } catch (JSONException e) {
                // A parse failure is only printed, and the view receives nothing.
                e.printStackTrace();
            }
            return;
        }
        try {
            // The error text comes from the msg inside the data JSON, not from getMsg as in the
            // other callbacks.
            this.presenter.view.showError(new JSONObject(responseDate.getDate()).optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
