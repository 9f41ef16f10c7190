/*
 * Reacts only when the SDK web view loses focus, asking the input method service to hide any
 * keyboard attached to the web view's window.
 */
package com.brabevio.sdk.oversea.core.floatwindow.webwrapper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keeps the soft keyboard in step with the WebView's focus: when the WebView loses focus, the
 * keyboard it opened for a page field is closed.
 */
public class WebViewFocusListener implements View.OnFocusChangeListener {

    private final SDKWebView webView;

    public WebViewFocusListener(SDKWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus is ignored here.
        if (!hasFocus) {
            InputMethodManager imm = (InputMethodManager) webView.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The web view's own window token is used rather than the view passed in; flags value
            // 0 sets no extra hide conditions.
            imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
        }
    }
}
