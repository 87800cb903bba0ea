package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Stand-in for AgentWeb's custom layout hook: the layout and the WebView inside it. */
public interface IWebLayout {
    ViewGroup getLayout();

    WebView getWebView();
}
