package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import standin.AdStandIn;

/** Stand-in for the Baidu feed ad loader (standin.AdStandIn): three ads for a non-empty place id. */
public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();

        void onNoAd(int code, String message);
    }

    public interface PortraitVideoAdListener extends FeedAdListener {
        void onAdClick();
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        AdStandIn.post(() -> {
            if (!AdStandIn.loads(adPlaceId)) {
                listener.onNoAd(3040, "no ad for place id");
                return;
            }
            List<NativeResponse> ads = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                ads.add(new XAdNativeResponse("百度信息流广告 " + i));
            }
            listener.onNativeLoad(ads);
        });
    }
}
