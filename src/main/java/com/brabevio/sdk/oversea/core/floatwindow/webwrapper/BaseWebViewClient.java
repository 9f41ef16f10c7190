/*
 * Gives the SDK's web views one client type to extend; with no overrides of its own, an instance
 * acts like a plain WebViewClient.
 */
package com.brabevio.sdk.oversea.core.floatwindow.webwrapper;

import android.webkit.WebViewClient;

/**
 * Common base of the SDK's WebView clients (notices, web pay, web pages). It keeps the platform
 * behaviour; subclasses override shouldOverrideUrlLoading, onPageStarted and onPageFinished.
 */
public class BaseWebViewClient extends WebViewClient {

    public BaseWebViewClient() {
        super();
    }
}
