package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's WebView settings hook. */
public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
