/*
 * Shows the current notices as web pages, one at a time, with a selector fed from NoticeManager's
 * list. Landscape uses a side ListView inside contentLayout; portrait uses a horizontal
 * RecyclerView strip. setUiBeforeShow configures the WebView, stores every notice's URL in
 * noticeUrls (which NoticeWebClient uses to tell notice links from outside ones) and loads the
 * first notice. Taps in the list load at once through NoticeItemClickListener. Strip selections go
 * through NoticeItemListener and NoticeHandler, which share the loading flag, handler and progress
 * bar fields. show then sizes the window to the current orientation.
 */
package com.brabevio.sdk.oversea.core.floatwindow.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.brabevio.sdk.oversea.core.ui.BaseDialog;
import com.brabevio.sdk.oversea.core.common.entity.NoticeData;
import com.brabevio.sdk.oversea.core.core.TSdkCore;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.NoticeAdapter;
import com.brabevio.sdk.oversea.core.floatwindow.adapter.NoticeListAdapter;
import com.brabevio.sdk.oversea.core.floatwindow.mvp.view.BaseTitleView;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.BaseWebViewClient;
import com.brabevio.sdk.oversea.core.floatwindow.webwrapper.SDKWebView;
import com.brabevio.sdk.oversea.core.http.ApiUrls;
import com.brabevio.sdk.oversea.core.manager.NoticeManager;
import com.brabevio.sdk.oversea.core.utils.LogUtils;
import com.brabevio.sdk.oversea.core.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 当前公发布告数据
 */
public final class NoticeDialog extends BaseDialog {

    private BaseTitleView titleView;
    private LinearLayout contentLayout;
    /**
     * The package-private fields from here down are read and written by the helper listener,
     * handler and web client classes.
     */
    SDKWebView webView;
    ProgressBar progressBar;
    /**
     * Raw list whose items are cast to NoticeData; it stays null or empty when NoticeManager has
     * no notices.
     */
    ArrayList noticeList;
    /**
     * Empty until setUiBeforeShow finds notices; while empty, NoticeWebClient blocks every
     * navigation.
     */
    ArrayList noticeUrls = new ArrayList<>();
    private ListView listView;
    NoticeAdapter noticeAdapter;
    private RecyclerView recyclerView;
    /**
     * True from a strip selection until NoticeHandler loads it, so another selection within those
     * 500 ms only gets a wait toast.
     */
    boolean loading = false;
    Handler handler = new NoticeHandler(this);

    private BaseWebViewClient webClient = new NoticeWebClient(this);

    public NoticeDialog(Context context) {
        super(context);
    }

    /**
     * 加载指定公告的网页
     *
     * @param nid 公告id
     */
    void loadNotice(String nid) {
        // Builds the same URL form that setUiBeforeShow stores in noticeUrls, so NoticeWebClient
        // recognises the page as a notice.
        String noticeUrl = ApiUrls.noticeUrl + "&nid=" + nid;
        LogUtils.d("公告网页加载： -->" + noticeUrl);
        webView.loadUrl(noticeUrl);
    }

    /**
     * Clicks are handled by the separate helper listeners, so this does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourcesUtils.getLayoutID("turing_sdk_dialog_notice", mContext), null);
        titleView = view.findViewById(ResourcesUtils.getID("tr_title", mContext));
        webView = view.findViewById(ResourcesUtils.getID("tr_web", mContext));
        progressBar = view.findViewById(ResourcesUtils.getID("tr_fl_progress", mContext));
        listView = view.findViewById(ResourcesUtils.getID("list_item", mContext));
        contentLayout = view.findViewById(ResourcesUtils.getID("list_layout", mContext));
        recyclerView = view.findViewById(ResourcesUtils.getID("tr_recycler", mContext));
        return view;
    }

    @Override
    public void setUiBeforeShow() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(webClient);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // The app cache is capped at 8 MB and kept in the application's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Text is drawn at 300% of its normal size.
        webSettings.setTextZoom(300);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setBackgroundColor(0);
        TSdkCore.getInstance().skipLoginPrompt = true;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
        noticeList = NoticeManager.getInstance().getNotices();
        // With no notices nothing is loaded and neither selector is set up, but the title bar
        // below is still configured.
        if (noticeList != null && noticeList.size() > 0) {
            noticeUrls.clear();
            // Only one selector is ever visible: the vertical list in landscape, the horizontal
            // strip otherwise.
            boolean landscape = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscape) {
                contentLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                contentLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Index i of noticeUrls matches index i of noticeList.
            for (int i = 0; i < noticeList.size(); i++) {
                noticeUrls.add(ApiUrls.noticeUrl + "&nid=" + ((NoticeData) noticeList.get(i)).getNid());
            }

            final NoticeListAdapter listAdapter = new NoticeListAdapter(mContext, noticeList);
            listView.setAdapter(listAdapter);
            // List taps load immediately.
            listView.setOnItemClickListener(new NoticeItemClickListener(this, listAdapter));
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            noticeAdapter = new NoticeAdapter(mContext, noticeList);
            // Strip selections, in contrast, go through the delayed path with the loading guard.
            noticeAdapter.setSelectListener(new NoticeItemListener(this));
            recyclerView.setAdapter(noticeAdapter);
            loadNotice(((NoticeData) noticeList.get(0)).getNid());
        }

        titleView.setTitle(ResourcesUtils.getString("turing_sdk_notice", mContext));
        titleView.setRightVisible(true);
        titleView.setLogoVisible(false);
        titleView.setRightClickListener(new DismissClickListener(this));
    }

    @Override
    public void show() {
        super.show();
        // The orientation is read from the activity after super.show, and the size set below
        // replaces whatever the window had.
        int orientation = mActivity.getResources().getConfiguration().orientation;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Portrait gets 80% of screen width by 50% of
        // screen height.
        boolean isPortrait = (Configuration.ORIENTATION_PORTRAIT == orientation);
        if (isPortrait) {
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.5F);
        } else {
            // Landscape keeps 80% of the width but takes 85% of the height.
            params.width = (int) (ScreenUtils.getScreenWidth(mContext) * 0.8f);
            params.height = (int) (ScreenUtils.getScreenHeight(mContext) * 0.85F);
            // The side list gets a quarter of the dialog width. Example: a 2000-pixel-wide screen
            // gives a 1600-pixel dialog and a 400-pixel list.
            contentLayout.getLayoutParams().width = (int) (params.width * 0.25F);
            contentLayout.setLayoutParams(contentLayout.getLayoutParams());
        }
        getWindow().setAttributes(params);
    }
}
