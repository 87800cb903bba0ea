package com.just.agentweb;

/** Stand-in for AgentWeb's permission hook: true stops the request. */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
