/*
 * Shows a web page in SDKWebView and, for order pages, checks the payment result when the user
 * backs out. onCreateView configures the view, installs WebPageClient and loads the url from the
 * arguments with a Referer header. WebPageClient then routes each later navigation, reading and
 * updating this fragment's package-private referer and webView fields. For TYPE_ORDER pages,
 * goBack asks PayPresenter for the order status, and both pay callbacks close the page.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.PayPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.BaseWebViewClient;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.brabevio.sdk.oversea.core.ui.BaseFragment;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页页面
 */

public final class WebFragment extends BaseFragment implements PayView {

    private PayActions presenter;

    /**
     * Referer sent with the first load. WebPageClient replaces it with each url it loads, so later
     * requests carry the previously followed url.
     */
    String referer = "http://www.gameportal.example";

    SDKWebView webView;

    /**
     * Read from the arguments in onCreateView. It stays 0, which is neither type, when there are
     * no arguments, so goBack treats the page as general.
     */
    private int pageType;
    public static String urlKey = "url";
    public static String typeKey = "type";
    public static String orderKey = "order";
    public static String uidKey = "uid";
    public static int TYPE_GENERAL = 1;
    public static int TYPE_ORDER = 2;
    private BaseWebViewClient webClient = new WebPageClient(this);
    private String orderId;

    public static WebFragment newInstance(Bundle arguments) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PayPresenter(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourcesUtils.getLayoutID("turing_sdk_fragment_web", getActivity()), null);
        webView = (SDKWebView) rootView.findViewById(ResourcesUtils.getID("tr_web", getActivity()));
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(webClient);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // 8388608 bytes is 8 MiB of application cache, stored in the app's cache directory.
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAppCachePath(getActivity().getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(ResourcesUtils.getColor("turing_sdk_color_white_bg", getActivity()));
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString(urlKey, "");
            pageType = bundle.getInt(typeKey, 0);
            // An empty or missing url leaves the view blank, since nothing else here loads a page.
            if (!TextUtils.isEmpty(url)) {
                LogUtils.d(String.format("Loading url: %s", url));
                Map<String, String> additionalHttpHeaders = new HashMap<>();
                additionalHttpHeaders.put("Referer", referer);
                webView.loadUrl(url, additionalHttpHeaders);
            }
        }
        return rootView;
    }

    @Override
    public void goBack() {
        // For order pages, back never walks the web history. It reads the order and uid arguments,
        // calls refreshData and queries the status, and onPaySuccess or onPayFailure then calls
        // onLoadFinished and pops this page. Other pages step back through the web history first,
        // and leave only when there is none.
        if (pageType == TYPE_ORDER) {
            Bundle bundle = getArguments();
            orderId = bundle.getString(orderKey);
            String uid = bundle.getString(uidKey);
            refreshData();
            presenter.queryOrderStatus(uid, orderId);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.goBack();
            }
        }
    }

    @Override
    public void onPaySuccess() {
        // Success and failure are handled the same way: onLoadFinished, then one fragment is
        // popped.
        onLoadFinished();
        popFragments(1);
    }

    @Override
    public void onPayFailure() {
        onLoadFinished();
        popFragments(1);
    }

}
