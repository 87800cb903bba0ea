package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for AgentWeb (not served): a real WebView in the parent, with the given settings, the
 * middleware (or given) clients, and the main-frame error layout shown when the page fails to load.
 */
public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final WebView webView;
    private final FrameLayout frame;

    private AgentWeb(Builder builder) {
        Activity activity = builder.activity;
        WebView given = builder.webLayout != null ? builder.webLayout.getWebView() : builder.webView;
        webView = given != null ? given : new WebView(activity);
        if (builder.settings != null) builder.settings.toSetting(webView);
        android.webkit.WebChromeClient chrome =
                builder.middlewareChrome != null ? builder.middlewareChrome : builder.chromeClient;
        if (chrome != null) webView.setWebChromeClient(chrome);
        android.webkit.WebViewClient client = builder.middlewareClient != null ? builder.middlewareClient
                : builder.viewClient != null ? builder.viewClient : new android.webkit.WebViewClient();
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        webView.setWebViewClient(new ErrorPageClient(client, activity, builder.errorLayout));
        if (builder.parent != null) builder.parent.addView(frame, builder.parentParams);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        if (url != null && !url.isEmpty()) webView.loadUrl(url);
        return this;
    }

    /** Goes back a page; false when there is none. */
    public boolean back() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebCreator {
        public WebView getWebView() {
            return webView;
        }
    }

    public class WebLifeCycle {
        public void onDestroy() {
            if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
            webView.destroy();
        }
    }

    /** Hands every event to the page's client; a failed main frame shows the error layout on top. */
    private final class ErrorPageClient extends android.webkit.WebViewClient {
        /**
         * Only the callbacks overridden here reach the page's client; others, such as SSL errors,
         * get WebViewClient's defaults.
         */
        private final android.webkit.WebViewClient client;
        private final Activity activity;
        private final int errorLayout;
        private View errorView;

        ErrorPageClient(android.webkit.WebViewClient client, Activity activity, int errorLayout) {
            this.client = client;
            this.activity = activity;
            this.errorLayout = errorLayout;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (errorView != null) errorView.setVisibility(View.GONE);
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame() && errorLayout != 0) {
                if (errorView == null) {
                    errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
                    frame.addView(errorView);
                }
                errorView.setVisibility(View.VISIBLE);
            }
            client.onReceivedError(view, request, error);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams parentParams;
        private WebChromeClient chromeClient;
        private WebViewClient viewClient;
        private WebView webView;
        private IWebLayout webLayout;
        private MiddlewareWebChromeBase middlewareChrome;
        private MiddlewareWebClientBase middlewareClient;
        private IAgentWebSettings settings;
        private int errorLayout;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.parentParams = params;
            return this;
        }

        /**
         * No indicator is drawn here, unlike AgentWeb, which shows a progress bar.
         */
        public Builder useDefaultIndicator(int color, int height) {
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            this.chromeClient = client;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            this.viewClient = client;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        public Builder setWebLayout(IWebLayout layout) {
            this.webLayout = layout;
            return this;
        }

        public Builder setAgentWebUIController(AgentWebUIControllerImplBase controller) {
            return this;
        }

        public Builder interceptUnkownUrl() {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            return this;
        }

        public Builder useMiddlewareWebChrome(MiddlewareWebChromeBase chrome) {
            this.middlewareChrome = chrome;
            return this;
        }

        public Builder useMiddlewareWebClient(MiddlewareWebClientBase client) {
            this.middlewareClient = client;
            return this;
        }

        public Builder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        /**
         * reloadId is ignored, so clicking the error view does not reload, unlike AgentWeb.
         */
        public Builder setMainFrameErrorView(int layoutRes, int reloadId) {
            this.errorLayout = layoutRes;
            return this;
        }

        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
