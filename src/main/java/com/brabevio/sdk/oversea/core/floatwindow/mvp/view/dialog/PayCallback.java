/*
 * Runs when the exit-payment confirmation is accepted: it starts an order-status query from the
 * dialog's arguments and then closes the WebDialog.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

import com.brabevio.sdk.oversea.core.floatwindow.dialog.ExitConfirmListener;

final class PayCallback implements ExitConfirmListener {

  private WebDialog dialog;

  PayCallback(WebDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onConfirm() {

    if (dialog.args != null) {
      dialog.orderId = dialog.args.getString("order");
      String uid = dialog.args.getString("uid");

      dialog.progressBar.setVisibility(View.VISIBLE);
      dialog.presenter.queryOrderStatus(uid, dialog.orderId);
    }
    // Clearing type first stops WebDialog.dismiss from showing the confirmation again, so this
    // dismiss really closes it.
    dialog.type = 0;
    dialog.dismiss();
  }
}
