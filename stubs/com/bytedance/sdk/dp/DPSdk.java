package com.bytedance.sdk.dp;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Pangle DP content SDK (news and short-video widgets), no network. init succeeds
 * when the settings asset it names exists and is JSON. The widgets list the items of the JSON file
 * that the system property "standin.dp.data" names: {"news": [{"title", "source"}...], "draw": [...]}.
 */
public final class DPSdk {
    public static final String DATA_PROPERTY = "standin.dp.data";

    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory();

    private DPSdk() {
    }

    public static void init(Context context, String settingsAsset, DPSdkConfig config) {
        boolean started;
        try (InputStream in = context.getAssets().open(settingsAsset)) {
            new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            started = true;
        } catch (Exception e) {
            started = false;
        }
        if (config.initListener != null) {
            config.initListener.onInitComplete(started);
        }
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }
}
