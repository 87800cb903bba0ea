package com.just.agentweb;

/** Stand-in for AgentWeb's WebChromeClient (AgentWeb is not served). */
public class WebChromeClient extends android.webkit.WebChromeClient {
}
