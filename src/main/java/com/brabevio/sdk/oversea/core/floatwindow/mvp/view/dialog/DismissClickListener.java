/*
 * Click listener that only dismisses the ChangePwdDialog it holds; that dialog sets it on its
 * title bar's left icon.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

  private ChangePwdDialog dialog;

  DismissClickListener(ChangePwdDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    dialog.dismiss();
  }
}
