package com.beizi.fusion;

import android.content.Context;

/** Stand-in for the BeiZi ad SDK start: the stand-in ads need no set-up (see standin.AdStandIn). */
public final class BeiZis {
    private BeiZis() {
    }

    public static void setOaidVersion(String version) {
    }

    public static void init(Context context, String appId) {
    }

    public static void setDownloadDirect(boolean direct) {
    }
}
