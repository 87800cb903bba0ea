package com.qq.e.comm.managers;

import android.content.Context;

/** Stand-in for the Tencent GDT ad SDK start: the stand-in ads need no set-up (see standin.AdStandIn). */
public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    public static void init(Context context, String appId) {
    }
}
