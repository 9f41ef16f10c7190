/*
 * Exit confirmation dialog that shows either a text message or a remote image, chosen from
 * SdkState. Its exit button defers to a caller-supplied ActionCallback, and its continue button
 * only closes the dialog. The image is loaded through ExitImageHandler, which reads the
 * package-private exitImage field.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.state.SdkState;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;

public final class ExitDialog extends BaseDialog {
  ImageView exitImage;

  private TextView exitText;
  private BaseTitleView titleView;
  private Button confirmButton;

  private ActionCallback callback;

  private Button continueButton;
  String tag = "ExitDialog";
  /**
   * Created with the dialog, so the handler is tied to the looper of the thread that constructs
   * ExitDialog.
   */
  private Handler imageHandler = new ExitImageHandler(this);

  public ExitDialog(Context context) {
    super(context);
  }

  public final void setCallback(ActionCallback callback) {
    this.callback = callback;
  }

  /**
   * The exit button does not close the dialog itself. setCallback must be called first, because
   * the callback is used without a null check.
   */
  @Override public void onClick(View view) {
    if (view.getId() == confirmButton.getId()) {
      callback.onDone();
    } else if (view.getId() == continueButton.getId()) {
      dismiss();
    }
  }

  @Override public View onCreateView() {
    View view = LayoutInflater.from(mContext)
        .inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_exit", mContext), null);
    exitText = view.findViewById(ResourcesUtils.getID("tr_exit_tv", mContext));
    titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
    confirmButton = view.findViewById(ResourcesUtils.getID("tr_exit", mContext));
    continueButton = view.findViewById(ResourcesUtils.getID("tr_continue", mContext));
    exitImage = view.findViewById(ResourcesUtils.getID("tr_exit_image", mContext));
    return view;
  }

  @Override public void setUiBeforeShow() {
    titleView.setLeftVisible(false);
    titleView.setLogoVisible(true);

    confirmButton.setOnClickListener(this);
    continueButton.setOnClickListener(this);

    // A non-empty backImageUrl swaps the text for the image and posts message 1, whose handler
    // starts the image load; otherwise only the text is shown.
    if (!TextUtils.isEmpty(SdkState.backImageUrl)) {
      exitText.setVisibility(View.GONE);
      exitImage.setVisibility(View.VISIBLE);
      imageHandler.sendEmptyMessage(1);
    } else {
      exitText.setVisibility(View.VISIBLE);
      exitImage.setVisibility(View.GONE);
    }

    // The image is made clickable only when fansUrl is set.
    if (!TextUtils.isEmpty(SdkState.fansUrl)) {
      exitImage.setOnClickListener(new OpenUrlListener(this));
    }
  }
}
