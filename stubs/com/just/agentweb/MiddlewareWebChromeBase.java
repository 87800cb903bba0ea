package com.just.agentweb;

/** Stand-in for AgentWeb's MiddlewareWebChromeBase (AgentWeb is not served). */
public class MiddlewareWebChromeBase extends WebChromeClient {
}
