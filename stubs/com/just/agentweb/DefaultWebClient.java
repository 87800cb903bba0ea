package com.just.agentweb;

/** Stand-in for AgentWeb's default client: how links to other apps are opened. */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
