package com.example.kstxservice.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.example.kstxservice.interfaces.OnItemClickCallBackI;

/**
 * 自定义webview
 * 
 */
public class MyWebView extends WebView {

    private ProgressBar progressbar;

    private boolean isPageFinished = false;

    private boolean isErrorPage = false;

    private Context context;

    private OnItemClickCallBackI onItemClickCallBackI;

    private OnItemClickCallBackI onItemTextClickCallBackI;

    public MyWebView(Context context) {
        super(context);

        this.context = context;
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle,
                     boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);

        this.context = context;
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressbar);

        final WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);

        //使用我们自定义的属于我们自己的WebChromeClient
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new webViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("intent") || url.startsWith("youku")) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        if (!isNetworkConnected()) {
            isPageFinished = false;
            isErrorPage = true;
        }

        /**获取触摸焦点*/
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    public void setOnItemTextClickCallBackI(OnItemClickCallBackI onItemTextClickCallBackI) {
        this.onItemTextClickCallBackI = onItemTextClickCallBackI;
    }

    public boolean isNetworkConnected() {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public class webViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isErrorPage) {
                isPageFinished = true;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            isErrorPage = true;
            isPageFinished = false;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            isErrorPage = true;
            isPageFinished = false;
            super.onReceivedSslError(view, handler, error);
        }
    }

    public boolean getIsPageFinished() {
        return isPageFinished;
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                if (!isErrorPage) {
                    isPageFinished = true;
                }
                progressbar.setVisibility(GONE);
            } else {
                isPageFinished = false;
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsTimeout() {
            isErrorPage = true;
            isPageFinished = false;
            return super.onJsTimeout();
        }

        @Override
        public void onCloseWindow(WebView window) {
            isErrorPage = true;
            isPageFinished = false;
            super.onCloseWindow(window);
        }
    }

    public void setisErrorPage(boolean isErrorPage) {
        this.isErrorPage = isErrorPage;
    }


    @Override
    protected void onScrollChanged(int l,
                                   int t, int oldl, int oldt) {
        // only the AttributeSet constructor creates the progress bar
        if (progressbar != null) {
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
            layoutParams.x = l;
            layoutParams.y = t;
            progressbar.setLayoutParams(layoutParams);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface SizeChangeListener {
        void sizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    private SizeChangeListener sCL;

    public void setsCL(SizeChangeListener sCL) {
        this.sCL = sCL;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

}
