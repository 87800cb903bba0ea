package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle load-type hint. */
public enum TTAdLoadType {
    LOAD, PRELOAD
}
