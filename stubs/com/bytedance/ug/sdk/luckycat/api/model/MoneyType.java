package com.bytedance.ug.sdk.luckycat.api.model;

/** Stand-in for the luckycat SDK's reward kinds: cash or coins. */
public enum MoneyType {
    RMB, GOLD
}
