/*
 * Shows a two-button prompt about leaving payment, titled from the turing_sdk_tip string with the
 * logo hidden. The view with id tr_cancel closes the dialog and then reports the exit through the
 * ExitConfirmListener, while tr_continue only closes it. onCreateView finds the title and buttons
 * and setUiBeforeShow attaches the click handling. setListener has to be called before the user
 * can reach tr_cancel.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;

/**
 * 退出支付的提示
 */
public final class ExitPayDialog extends BaseDialog {
    private BaseTitleView titleView;
    private Button cancelButton;
    private Button continueButton;
    /**
     * Set through setListener and called only from the tr_cancel branch.
     */
    private ExitConfirmListener listener;

    public ExitPayDialog(Context context) {
        super(context);
    }

    public void setListener(ExitConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == cancelButton.getId()) {
            // The dialog is dismissed first, so the callback runs with the prompt already closed.
            this.dismiss();
            listener.onConfirm();
        } else if (view.getId() == continueButton.getId()) {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_exit_pay", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        cancelButton = view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        continueButton = view.findViewById(ResourcesUtils.getID("tr_continue", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        cancelButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        titleView.setLogoVisible(false);
        // Only the title text and logo change here; the buttons keep the labels from the layout.
        titleView.setTitle(ResourcesUtils.getString("turing_sdk_tip", mContext));
    }
}
