/*
 * Web client for the notice WebView. It shows the progress bar while a page loads and hides it
 * when the page finishes, but only while the dialog still has an activity. Links matching a stored
 * notice URL reload inside the same WebView; any other link is handed to an outside app through
 * ACTION_VIEW.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.BaseWebViewClient;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

final class NoticeWebClient extends BaseWebViewClient {
    private NoticeDialog dialog;

    NoticeWebClient(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (dialog.mActivity != null) {
            dialog.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (dialog.mActivity != null) {
            dialog.progressBar.setVisibility(View.VISIBLE);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        LogUtils.d("网页加载：" + url);
        // Before setUiBeforeShow has stored notice URLs, every navigation is swallowed.
        if (dialog.noticeUrls.isEmpty()) {
            return true;
        }
        // 公告页面在内部加载，其他链接交给外部应用打开
        if (dialog.noticeUrls.contains(url)) {
            dialog.webView.loadUrl(url);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // A link that no installed app handles is dropped.
            try {
                dialog.mActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogUtils.d("no app for " + url);
            }
        }
        // Returning true in every case stops the WebView's own navigation, so it only shows pages
        // that loadUrl asks for.
        return true;
    }
}
