/*
 * Click handler that only dismisses the register dialog it was built with; RegisterDialog attaches
 * it to its title bar's left button.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

/**
 * 控制一个view的点击事件
 */
final class CloseClickListener implements View.OnClickListener {
    private RegisterDialog registerDialog;

    CloseClickListener(RegisterDialog registerDialog) {
        this.registerDialog = registerDialog;
    }

    @Override
    public void onClick(View v) {
        registerDialog.dismiss();
    }
}
