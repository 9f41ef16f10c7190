/*
 * Web view whose three constructors each pass their arguments to WebView and then call
 * initSettings, so every instance gets the same settings whether it is created in code or from a
 * layout.
 */
package com.brabevio.sdk.oversea.core.floatwindow.webwrapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SDKWebView extends WebView {

    public SDKWebView(Context context) {
        super(context);
        initSettings();
    }

    public SDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public SDKWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        // Scale 0 hands the initial zoom level back to the WebView default.
        setInitialScale(0);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // Taking focus at setup lets the view receive key input before the user touches it.
        requestFocusFromTouch();
        requestFocus();
        setFocusable(true);

        final WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // Pages may still zoom by gesture, but no on-screen zoom buttons are shown.
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        setOnFocusChangeListener(new WebViewFocusListener(this));
    }

}
