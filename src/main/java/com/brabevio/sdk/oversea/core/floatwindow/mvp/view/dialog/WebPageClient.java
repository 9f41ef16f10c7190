/*
 * WebViewClient for WebDialog. It shows the progress bar while a page loads, opens non-web links
 * in outside apps, closes the dialog when a URL carries the pay marker, and otherwise loads each
 * URL itself with the previous URL as Referer.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.BaseWebViewClient;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

final class WebPageClient extends BaseWebViewClient {

  private WebDialog dialog;

  WebPageClient(WebDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // The progress bar is touched only while the dialog still has an activity.
    if (dialog.mActivity != null) {
      dialog.progressBar.setVisibility(View.GONE);
    }
  }

  @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (dialog.mActivity != null) {
      dialog.progressBar.setVisibility(View.VISIBLE);
    }
    super.onPageStarted(view, url, favicon);
  }

  @Override public boolean shouldOverrideUrlLoading(final WebView view, String url) {
    LogUtils.d("\u7f51\u9875\u52a0\u8f7d\uff1a" + url);
    try {
      // Non-web schemes are handed to an external app
      if (url.startsWith("weixin://")) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        this.dialog.mActivity.startActivityForResult(intent, 10086);
        return true;
      }
      if (!url.startsWith("http://") && !url.startsWith("https://")) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        this.dialog.mActivity.startActivityForResult(intent, 10086);
        return true;
      }
    } catch (Exception e) {
      // If parsing the URL or launching the intent throws, returning false lets the WebView try
      // the URL itself.
      return false;
    }
    LogUtils.d("\u7ed3\u679c--\u300b/s-" + dialog.sId + "/n-" + dialog.roleName + "/");
    // Example: with sId 12 and roleName "Hero+One", a URL containing "/pay/" and
    // "/s-12/n-Hero+One/" closes the dialog, which in pay mode brings up the exit confirmation.
    if (url.contains("/pay/") && url.contains("/s-" + dialog.sId + "/n-" + dialog.roleName + "/")) {
      dialog.dismiss();
    } else {
      Map<String, String> extraHeaders = new HashMap<String, String>();
      extraHeaders.put("Referer", dialog.referer);
      dialog.webView.loadUrl(url, extraHeaders);
      // The referer is updated after the load call, so the next navigation names this URL.
      dialog.referer = url;
    }
    // Returning true tells the WebView that this method has already handled the URL.
    return true;
  }
}
