/*
 * Runs once a second while countdownSeconds is above zero, showing the remaining seconds on the
 * send-code view and keeping it unclickable. At zero it resets the count to 60, enables the view
 * again and shows the resend text. From 60, the view shows 60s down to 1s before the resend text
 * appears.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

final class SendCodeCountdown implements Runnable {
    private ResetPwdDialog dialog;

    SendCodeCountdown(ResetPwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.countdownSeconds > 0) {
            dialog.sendCodeView.setText(dialog.countdownSeconds + "s");
            dialog.handler.postDelayed(dialog.countdownRunnable, 1000);
            dialog.sendCodeView.setClickable(false);
            dialog.countdownSeconds--;
        } else {
            dialog.countdownSeconds = 60;
            dialog.sendCodeView.setClickable(true);
            dialog.sendCodeView.setText(ResourcesUtils.getString("turing_sdk_text_repeat_code", dialog.mContext));
        }
    }
}
