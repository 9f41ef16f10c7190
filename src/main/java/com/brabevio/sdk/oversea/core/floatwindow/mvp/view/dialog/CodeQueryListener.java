/*
 * Handles a claim request from a gift row in GiftListDialog. It first searches the list dialog's
 * cached codes under its uid, and if a code for the gift is found it shows that code again. Only
 * when nothing is cached does it send pid, uid and giftId to the list dialog's presenter.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.floatwindow.adapter.GiftReceiveListener;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Map;
import java.util.Set;

final class CodeQueryListener implements GiftReceiveListener {
    private GiftListDialog listDialog;

    CodeQueryListener(GiftListDialog listDialog) {
        this.listDialog = listDialog;
    }

    @Override
    public final void onReceiveGift(String giftId) {

        Map<String, ?> map = listDialog.giftConfig.getAll();
        if (map.containsKey(listDialog.uid)) {
            String result = "";
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey().equals(listDialog.uid)) {
                    Set<String> set = (Set<String>) entry.getValue();
                    // stored entries have the form giftId_code
                    for (String s : set) {
                        String[] strings = s.split("_");
                        // An entry such as "7_AB12" splits into "7" and "AB12". If several entries
                        // carry the same giftId, the last one iterated wins.
                        if (giftId.equals(strings[0])) {
                            result = strings[1];
                        }
                    }
                }
            }
            // An empty result means no cached code was found, so control falls through to the
            // presenter claim below.
            if (!TextUtils.isEmpty(result)) {
                LogUtils.d("读取到数据 -->" + result);
                listDialog.showCodeDialog(result);
                return;
            }
        }

        // Reached both when the uid has no cached set and when its set holds no entry for this
        // giftId.
        listDialog.presenter.receiveGift(listDialog.pid, listDialog.uid, giftId);
    }
}
