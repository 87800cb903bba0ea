package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's custom layout hook: the WebView to use. */
public interface IWebLayout {
    WebView getWebView();
}
