/*
 * Update notice dialog: it shows SdkState.updateContent as HTML under a fixed title and, on OK,
 * opens SdkState.updateUrl and finishes the SDK core's activity. setUiBeforeShow wires the
 * buttons, stops back presses and outside taps from cancelling, and URL-decodes the content before
 * rendering it. setCancelVisible decides whether the user may dismiss the dialog, and that choice
 * also changes what OK does. show sizes the window by orientation.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 更新提示
 */
public final class TipDialog extends BaseDialog {

    private BaseTitleView titleView;
    private Button cancelButton;
    private Button confirmButton;
    private TextView contentText;
    /**
     * Mirrors the cancel button's visibility; false means OK dismisses the dialog before leaving
     * for the update.
     */
    private boolean cancelVisible = false;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_tip", mContext), null);
        titleView = (BaseTitleView) view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        cancelButton = (Button) view.findViewById(ResourcesUtils.getID("tr_cancel", mContext));
        confirmButton = (Button) view.findViewById(ResourcesUtils.getID("tr_confirm", mContext));
        contentText = (TextView) view.findViewById(ResourcesUtils.getID("content", mContext));
        return view;
    }

    /**
     * A value of 2 hides cancel and 1 shows it; any other value changes neither the button nor the
     * flag. cancelButton is assigned only in onCreateView, so this has to come after the view
     * exists.
     */
    public void setCancelVisible(int visible) {
        if (visible == 2) {
            cancelButton.setVisibility(View.GONE);
            cancelVisible = false;
        } else if (visible == 1) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelVisible = true;
        }
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setTitle(ResourcesUtils.getString("turing_sdk_text_update_version", mContext));
        titleView.setRightVisible(false);
        titleView.setLogoVisible(false);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // With both off, back presses and outside taps no longer close the dialog, and the buttons
        // have to.
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        String message = SdkState.updateContent;
        try {
            // Percent escapes and '+' become text again, e.g. "%3Cb%3ENew%3C%2Fb%3E+build" turns
            // into "<b>New</b> build"; if decoding throws, the raw text is rendered.
            message = URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        LogUtils.d(String.format("Loading url: %s", message));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the overload with flags, image getter and tag handler is used;
            // older levels fall back to the single-argument form.
            contentText.setText(Html.fromHtml(message, 1, new HtmlImageGetter(this), new HtmlTagHandler(this)));
        } else {
            contentText.setText(Html.fromHtml(message));
        }
    }

    @Override
    public void show() {
        super.show();
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Landscape also caps height at 60%; a 1080 px
        // tall screen gives 648 px.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            // 弹窗宽度占屏幕80%
            params.width = (int) (ScreenUtils.getScreenWidth(this.mContext) * 0.8F);
        } else {
            params.width = (int) (ScreenUtils.getScreenWidth(this.mContext) * 0.5F);
            params.height = (int) (ScreenUtils.getScreenHeight(this.mContext) * 0.6F);
        }
        this.getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == cancelButton.getId()) {
            dismiss();
        } else if (v.getId() == confirmButton.getId()) {
            // When cancel is visible, OK leaves the dialog open while the update address opens and
            // the core activity finishes.
            if (!cancelVisible) {
                dismiss();
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Opens the address held in SdkState.updateUrl with ACTION_VIEW, then finishes
            // TSdkCore's activity.
            Uri uri = Uri.parse(SdkState.updateUrl);
            intent.setData(uri);
            mActivity.startActivity(intent);

            TSdkCore.getInstance().activity.finish();
        }
    }
}
