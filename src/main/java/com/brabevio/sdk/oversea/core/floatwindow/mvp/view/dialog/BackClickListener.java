/*
 * Makes the web dialog's back icon step back through the WebView history first, and dismiss the
 * dialog only once no earlier page remains.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

  private WebDialog dialog;

  BackClickListener(WebDialog dialog) {
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {

    if (dialog.webView.canGoBack()) {
      dialog.webView.goBack();
    } else {
      // In pay mode WebDialog.dismiss shows the exit-payment confirmation instead of closing at
      // once.
      dialog.dismiss();
    }
  }
}
