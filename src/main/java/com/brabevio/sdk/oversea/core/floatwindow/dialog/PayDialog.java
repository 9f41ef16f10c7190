/*
 * Payment method picker: it lists Google, vivo and web rows, shows each only when its SdkState
 * flag is set, and hands the chosen method and the stored PayInfo to PayManager.startPay. payType
 * is the shared choice, coded 1 for Google, 2 for Web and 3 for VIVO; setUiBeforeShow picks a
 * default, a row tap sets it, OK reads it, and updateSelection mirrors it in the check icons.
 * Callers set the PayInfo with setPayInfo before the user taps, since each payment path reads the
 * field at click time. Each path through onClick except an unmatched view ends by dismissing the
 * dialog.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.manager.PayManager;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;

/**
 * 悬浮窗支付页
 */
public final class PayDialog extends BaseDialog {

    private RelativeLayout googlePayLayout;
    private RelativeLayout vivoPayLayout;
    private RelativeLayout webPayLayout;

    private ImageView googleSelectIcon;
    private ImageView vivoSelectIcon;
    private ImageView webSelectIcon;
    private ImageView backIcon;

    private Button confirmButton;

    /**
     * Selected method code: 1 Google, 2 Web, 3 VIVO. It starts at 1, so OK pays with Google if no
     * flag changes it and no row is tapped.
     */
    private int payType = 1;

    private PayInfo payInfo;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_pay", mContext), null);
        googlePayLayout = (RelativeLayout) view.findViewById(ResourcesUtils.getID("pay_google", mContext));
        vivoPayLayout = (RelativeLayout) view.findViewById(ResourcesUtils.getID("pay_vivo", mContext));
        webPayLayout = (RelativeLayout) view.findViewById(ResourcesUtils.getID("pay_web", mContext));

        googleSelectIcon = (ImageView) view.findViewById(ResourcesUtils.getID("google_select", mContext));
        vivoSelectIcon = (ImageView) view.findViewById(ResourcesUtils.getID("vivo_select", mContext));
        webSelectIcon = (ImageView) view.findViewById(ResourcesUtils.getID("web_select", mContext));

        confirmButton = (Button) view.findViewById(ResourcesUtils.getID("pay_confirm", mContext));
        backIcon = (ImageView) view.findViewById(ResourcesUtils.getID("pay_back", mContext));

        // All five views share this dialog as their listener; onClick tells them apart by view id.
        googlePayLayout.setOnClickListener(this);
        vivoPayLayout.setOnClickListener(this);
        webPayLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        // Each row is shown only when its SdkState flag holds: googlePay, vivoPay and webPay.
        if (SdkState.googlePay) {
            googlePayLayout.setVisibility(View.VISIBLE);
        } else {
            googlePayLayout.setVisibility(View.GONE);
        }

        if (SdkState.vivoPay) {
            vivoPayLayout.setVisibility(View.VISIBLE);
        } else {
            vivoPayLayout.setVisibility(View.GONE);
        }

        if (SdkState.webPay) {
            webPayLayout.setVisibility(View.VISIBLE);
        } else {
            webPayLayout.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // Order matters. The googlePay check runs last, so Google (1) wins over Web (2) when both
        // flags hold. With neither flag, payType keeps its previous value.
        if (SdkState.webPay) {
            payType = 2;
        }
        if (SdkState.googlePay) {
            payType = 1;
        }
        // Only the Google and web rows are refreshed here; the vivo row keeps the visibility set
        // in onCreateView.
        if (SdkState.googlePay) {
            googlePayLayout.setVisibility(View.VISIBLE);
        } else {
            googlePayLayout.setVisibility(View.GONE);
        }

        if (SdkState.webPay) {
            webPayLayout.setVisibility(View.VISIBLE);
        } else {
            webPayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stored as given and read at each click, so a later call replaces the info used by the next
     * payment.
     */
    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Tapping a row pays at once: it marks the row, starts payment with payInfo (null if
     * setPayInfo was never called), then dismisses. Icons are updated only here, not before show.
     * OK pays the same way with the marked method; the back icon only dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == googlePayLayout.getId()) {
            payType = 1;
            updateSelection(payType);
            PayManager.getInstance().startPay(mActivity, payInfo, TRPayType.Google);
            dismiss();
        } else if (v.getId() == webPayLayout.getId()) {
            payType = 2;
            updateSelection(payType);
            PayManager.getInstance().startPay(mActivity, payInfo, TRPayType.Web);
            dismiss();
        } else if (v.getId() == vivoPayLayout.getId()) {
            payType = 3;
            updateSelection(payType);
            PayManager.getInstance().startPay(mActivity, payInfo, TRPayType.VIVO);
            dismiss();
        } else if (v.getId() == confirmButton.getId()) {
            // Any payType other than 1 or 2 maps to VIVO; with payType 2, for example, the nested
            // ternary picks TRPayType.Web.
            PayManager.getInstance().startPay(mActivity, payInfo, payType == 1 ? TRPayType.Google : payType == 2 ? TRPayType.Web : TRPayType.VIVO);
            dismiss();
        } else if (v.getId() == backIcon.getId()) {
            dismiss();
        }
    }

    /**
     * Marks exactly one of the three icons checked for positions 1 to 3, and any other value
     * leaves all icons as they are. Position 2 checks the web icon and 3 the vivo icon, matching
     * payType's codes.
     */
    private void updateSelection(int position) {
        if (position == 1) {
            googleSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_checked", mContext));
            vivoSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_unchecked", mContext));
            webSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_unchecked", mContext));
        } else if (position == 2) {
            googleSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_unchecked", mContext));
            vivoSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_unchecked", mContext));
            webSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_checked", mContext));
        } else if (position == 3) {
            googleSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_unchecked", mContext));
            vivoSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_checked", mContext));
            webSelectIcon.setImageResource(ResourcesUtils.getDrawableID("turing_sdk_btn_unchecked", mContext));
        }
    }
}
