package com.bytedance.sdk.dp;

/** Stand-in for the DP content SDK's item data passed to like/favour callbacks. */
public interface IDPNativeData {
}
