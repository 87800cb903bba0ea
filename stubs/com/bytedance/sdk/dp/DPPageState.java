package com.bytedance.sdk.dp;

/** Stand-in for the DP content SDK's page state. */
public enum DPPageState {
    ON_RESUME, ON_PAUSE
}
