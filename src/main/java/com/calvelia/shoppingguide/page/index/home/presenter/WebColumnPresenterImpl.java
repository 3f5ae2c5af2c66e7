/*
 * Loads a column's page into the web view and mirrors its state in the loading and error layouts.
 * initialize turns on the web settings and installs the WebViewClient and the retry button, which
 * calls load. load hides the error layout, loads the column parameter as a URL and ends
 * pull-to-refresh.
 */
package com.calvelia.shoppingguide.page.index.home.presenter;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvelia.shoppingguide.page.index.home.HomeWebColumnView;

/**
 * 首页网页栏目: 加载中显示 loading, 加载失败显示可重试的网络异常
 */
public class WebColumnPresenterImpl implements WebColumnPresenter {

    private final HomeWebColumnView view;

    public WebColumnPresenterImpl(HomeWebColumnView view) {
        this.view = view;
    }

    @Override
    public void initialize() {
        // Scripts and DOM storage are turned on for the column pages.
        view.getWebView().getSettings().setJavaScriptEnabled(true);
        view.getWebView().getSettings().setDomStorageEnabled(true);
        view.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                view.getLoadingLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                view.getLoadingLayout().setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                view.getLoadingLayout().setVisibility(View.GONE);
                // The error layout stays up until the retry button or another load call hides it.
                view.getErrorLayout().setVisibility(View.VISIBLE);
            }
        });
        view.getErrorButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
    }

    @Override
    public void load() {
        view.getErrorLayout().setVisibility(View.GONE);
        view.getWebView().loadUrl(view.getColumnParam());
        // Refreshing ends when the load starts, not when the page finishes.
        view.getRefreshLayout().setRefreshing(false);
    }
}
