/*
 * Confirmation dialog for unbinding: callers set the title, the content and a callback before
 * showing it. setUiBeforeShow copies the texts into the views and wires both buttons, and onClick
 * runs the callback only for the unbind button. Any tap that reaches onClick closes the dialog.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;

public final class UnbindDialog extends BaseDialog {

    private Button unbindButton;
    private Button cancelButton;
    private TextView titleView;
    private TextView contentView;

    private UnbindCallback callback;
    private String titleText;
    private String contentText;

    public UnbindDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCallback(UnbindCallback callback) {
        this.callback = callback;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_unbind", mContext), null);
        unbindButton = (Button) view.findViewById(ResourcesUtils.getID("tr_unbind", mContext));
        cancelButton = (Button) view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        titleView = (TextView) view.findViewById(ResourcesUtils.getID("tr_unbind_title", mContext));
        contentView = (TextView) view.findViewById(ResourcesUtils.getID("content", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        unbindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The texts are read here, so a setTitleText or setContentText call made after this runs
        // does not reach the views.
        titleView.setText(titleText);
        contentView.setText(contentText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == unbindButton.getId()) {
            // The callback is called with no null check, so setCallback must come before a tap on
            // unbind.
            callback.onUnbind();
        }
        dismiss();
    }
}
