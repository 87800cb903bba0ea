package com.bytedance.pangrowthsdk.luckycat.api.mode;

/** Stand-in for the Pangrowth SDK's sign-in kinds (none is used here). */
public enum PangrowthLoginType {
}
