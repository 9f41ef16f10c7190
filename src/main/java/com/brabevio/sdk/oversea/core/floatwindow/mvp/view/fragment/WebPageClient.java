/*
 * Intercepts navigations inside WebFragment's WebView. weixin links are handed to another app, and
 * every other url is loaded again by hand so that it carries the fragment's current Referer. Page
 * start and finish are passed on to the fragment's refreshData and onLoadFinished.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.BaseWebViewClient;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView回调处理
 */

final class WebPageClient extends BaseWebViewClient {

    private WebFragment owner;

    WebPageClient(WebFragment webFragment) {
        super();
        owner = webFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtils.d("网页加载："+url);
        try {
            // Returning true stops the WebView from loading the scheme itself. If starting the
            // activity throws, returning false lets the WebView handle the url.
            if (url.startsWith("weixin://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                owner.startActivityForResult(intent, 10086);
                return true;
            }
        } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
            return false;
        }
        // Example: after the first page, a tap on B sends the initial referer and then referer
        // becomes B, so a later tap on C sends B.
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("Referer", owner.referer);
        owner.webView.loadUrl(url, additionalHttpHeaders);
        owner.referer = url;
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The activity check covers callbacks that arrive after the fragment is detached.
        if (owner.getActivity() != null) {
            owner.onLoadFinished();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (owner.getActivity() != null) {
            owner.refreshData();
        }
        super.onPageStarted(webView, url, favicon);
    }
}
