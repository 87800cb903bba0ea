/*
 * Loads Baidu native feed ads and displays them as text in a TextAdView placed inside the
 * inherited container mAdContainer. The container is sized to mWidth when it sits in a
 * RelativeLayout. The title color is chosen before the request by comparing contrast against the
 * container's card background. On success the container is emptied, filled with the new view and
 * made visible, and the view's close button hides it again and reports a dismiss. No fill, failure
 * and an empty result all go to handleError.
 */
package com.brarelor.ad.core.textad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.brarelor.ad.core.textad.looperview.TextAdView;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.debug.DebugLog;

import java.util.List;

public class BaiduTextAd extends BaseRealAd {
    public BaiduTextAd(ADDataBean.ListAd source) {
        super(source);
    }

    @Override
    public void onLoadAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without a container there is nowhere to put the view, so no request is made and no error
        // is reported.
        if (mAdContainer == null) {
            return;
        }
        int adWidth = mWidth;

        // A width of 0 leaves the layout width unchanged; the parent check guards the cast to
        // RelativeLayout.LayoutParams.
        if (adWidth != 0) {
            if (mAdContainer.getParent() instanceof RelativeLayout) {
                ((RelativeLayout.LayoutParams) mAdContainer.getLayoutParams()).width = adWidth;
            }
        }

        // The color is computed once, from the background as it is before the load.
        int titleColor = getTextColor();

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(activity, mPlaceId);
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // An empty list is a failed load.
                if (list != null && list.size() > 0) {
                    TextAdView adView = new TextAdView(activity);
                    adView.setTitleColor(titleColor);
                    adView.setOnCloseClickListener(() -> {
                        mAdContainer.setVisibility(View.GONE);
                        handleAdDismiss("baidu");
                    });
                    // The whole list goes to the view, not only its first ad.
                    adView.setAdData(list);
                    mAdContainer.setVisibility(View.VISIBLE);
                    // Clearing the container first leaves only the new ad view in it when a later
                    // load succeeds.
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(adView);
                } else {
                    handleError();
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                DebugLog.d("BaiduTextAd", "onNativeFail = " + message);
                handleError();
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onLpClosed() {
            }

            @Override
            public void onNoAd(int code, String message) {
                DebugLog.d("BaiduTextAd", "onNoAd = " + message);
                handleError();
            }
        });
    }

    /**
     * Forces the card color opaque, because ColorUtils.calculateContrast rejects a translucent
     * background, then returns white or dark grey #3C3C3C, whichever contrasts more. On a white
     * card white scores 1.0 and the grey about 11, so grey wins; on black, white scores 21 against
     * about 1.9. Containers that are not a CardView always get the grey.
     */
    private int getTextColor() {
        if (mAdContainer instanceof CardView) {
            int defaultColor = 0xff000000 | (((CardView) mAdContainer).getCardBackgroundColor().getDefaultColor() & 0x00ffffff);
            double whiteContrast = ColorUtils.calculateContrast(Color.WHITE, defaultColor);
            double darkContrast = ColorUtils.calculateContrast(Color.parseColor("#3C3C3C"), defaultColor);
            return whiteContrast > darkContrast ? Color.WHITE : Color.parseColor("#3C3C3C");
        }

        return Color.parseColor("#3C3C3C");
    }

    @Override
    public void onDestroy() {
    }
}
