package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for UMeng's common SDK: keeps whether the user granted the privacy policy. */
public final class UMConfigure {
    private static boolean policyGranted;

    private UMConfigure() {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
