package com.just.agentweb;

/** Stand-in for AgentWeb's MiddlewareWebClientBase (AgentWeb is not served). */
public class MiddlewareWebClientBase extends WebViewClient {
}
