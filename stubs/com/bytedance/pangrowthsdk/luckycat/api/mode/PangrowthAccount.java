package com.bytedance.pangrowthsdk.luckycat.api.mode;

/** Stand-in for the Pangrowth SDK's signed-in account. */
public class PangrowthAccount {
}
