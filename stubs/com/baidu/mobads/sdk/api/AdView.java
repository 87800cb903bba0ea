package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import standin.AdStandIn;

/** Stand-in for a Baidu banner (standin.AdStandIn): it loads once attached; the close word closes it. */
public class AdView extends RelativeLayout {
    private final String adPlaceId;
    private AdViewListener listener;
    private boolean loaded;

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded || listener == null) return;
        loaded = true;
        if (!AdStandIn.loads(adPlaceId)) {
            listener.onAdFailed("no ad for place id");
            return;
        }
        addView(AdStandIn.adView(getContext(), "百度横幅广告", () -> listener.onAdClick(new JSONObject()), "关闭",
                () -> {
                    removeAllViews();
                    listener.onAdClose(new JSONObject());
                }));
        listener.onAdReady(this);
        listener.onAdShow(new JSONObject());
    }
}
