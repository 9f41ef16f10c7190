/*
 * Dialog that shows a single line of tip text; setTip stores the text and posts message 1 to a
 * TipHandler on the main looper, which writes it into tipText. Taps do nothing, and
 * setUiBeforeShow adds nothing.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;

public final class SmileDialog extends BaseDialog {

    TextView tipText;

    private Context context;
    String tip;
    private Handler handler = new TipHandler(this, Looper.getMainLooper());

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(this.context).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_smile", this.context), null);
        this.tipText = (TextView)view.findViewById(ResourcesUtils.getID("rs_tip", this.context));
        return view;
    }

    public SmileDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setUiBeforeShow() {

    }

    public void setTip(String tip) {
        this.tip = tip;
        // Posting instead of calling setText directly moves the update onto the main thread; if
        // tipText is still null when the message runs, the text is not shown.
        handler.sendEmptyMessage(1);
    }
}
