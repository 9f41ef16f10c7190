/*
 * Full-screen dialog hosting an SDKWebView for both plain pages and payment pages, chosen by the
 * type int in the constructor bundle. setUiBeforeShow configures the WebView, reads the URL and
 * pay arguments, and loads the page with a Referer header; WebPageClient then steers navigation
 * and may close the dialog. In pay mode, dismiss is intercepted by an ExitPayDialog whose
 * PayCallback queries the order status, clears type and dismisses again.
 */
package com.brabevio.sdk.oversea.core.floatwindow.mvp.view.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brabevio.sdk.oversea.core.floatwindow.dialog.ExitPayDialog;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayActions;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.contract.PayView;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.login.PayPresenter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.BaseWebViewClient;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class WebDialog extends BaseDialog implements PayView {
    public static int TYPE_DEFAULT = 1;
    public static int TYPE_PAY = 2;
    /**
     * Package-private so that BackClickListener, PayCallback and WebPageClient can reach the view,
     * the progress bar and the pay state directly.
     */
    SDKWebView webView;
    ProgressBar progressBar;
    /**
     * Read from the bundle with a default of 0. Only TYPE_PAY (2) makes dismiss ask for
     * confirmation, and PayCallback sets it to 0 to let the real dismiss through.
     */
    int type;
    /**
     * sId and the URL-encoded roleName together form the path marker that WebPageClient checks to
     * decide when to close the dialog.
     */
    int sId;
    String roleName;
    String orderId;

    Bundle args;
    PayActions presenter;
    /**
     * Sent as the Referer header on the first load. WebPageClient replaces it with each URL it
     * loads, so every request names the previous page.
     */
    String referer = "http://www.publisher.example";
    private View rootView;

    private BaseTitleView titleView;


    private String productId;
    /**
     * Used only when no bundle is given; with a bundle, the value is replaced by the bundle's url
     * entry.
     */
    private String url = "file:///android_asset/userAgree.html";
    private BaseWebViewClient webClient = new WebPageClient(this);

    public WebDialog(Context context, Bundle bundle) {
        super(context);
        this.args = bundle;
    }

    @Override
    public void onPaySuccess() {

    }

    @Override
    public void dismiss() {
        // Trace: a pay dialog with arguments shows the exit confirmation and returns without
        // closing. When the user confirms, PayCallback sets type to 0 and calls dismiss again,
        // which now refreshes the float store and closes.
        if (type == TYPE_PAY && args != null) {

            ExitPayDialog dialog = new ExitPayDialog(mActivity);
            dialog.setListener(new PayCallback(this));
            dialog.show();
            return;
        }
        TSdkCore.getInstance().refreshFloatStore();
        super.dismiss();
    }

    @Override
    public void onPayFailure() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog do not close it, and the presenter is built here, before
        // PayCallback can use it.
        setCanceledOnTouchOutside(false);
        presenter = new PayPresenter(mActivity, this);
    }

    @Override
    public View onCreateView() {
        rootView = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_web", mContext), null);
        titleView = rootView.findViewById(ResourcesUtils.getID("tr_title", mContext));
        progressBar = rootView.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        webView = (SDKWebView) rootView.findViewById(ResourcesUtils.getID("tr_web", mContext));
        return rootView;
    }

    @Override
    public void setUiBeforeShow() {
        titleView.setLeftVisible(true);
        titleView.setLeftClickListener(new BackClickListener(this));
        titleView.setLogoVisible(true);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // setTranslationZ exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 使进度条显示于顶层
            progressBar.setTranslationZ(1);
        }


        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(webClient);
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setSupportZoom(true); // 支持缩放，默认为true。

        // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MB application cache kept in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(ResourcesUtils.getColor("turing_sdk_color_white_bg", mContext));


        if (args != null) {
            url = args.getString("url");
            type = args.getInt("type", 0);
            if (type == TYPE_PAY) {
                sId = args.getInt("s_id", 0);
                // The local roleName is encoded with UTF-8 into the field, so the marker uses the
                // encoded form; for example, "Hero One" becomes "Hero+One". If encoding throws,
                // the field keeps its previous value.
                String roleName = args.getString("name", "");
                productId = args.getString("productId", "");

                try {
                    this.roleName = URLEncoder.encode(roleName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }

        LogUtils.d(" mRoleName -->> " + this.roleName);

        LogUtils.d(String.format("Loading url: %s", url));
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", referer);
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public void show() {
        super.show();
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width and height are set to the full screen size after showing, unlike the fractional
        // widths of the other dialogs.
        attributes.width = ScreenUtils.getScreenWidth(mContext);
        attributes.height = ScreenUtils.getScreenHeight(mContext);
        getWindow().setAttributes(attributes);
    }
}
