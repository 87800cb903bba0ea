package com.bytedance.sdk.dp;

/** Stand-in for the DP content SDK's secondary page kinds. */
public enum DPSecondaryPageType {
    NEWS_DETAIL, VIDEO_DETAIL
}
