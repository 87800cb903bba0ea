/*
 * Loads GDT unified native ads and displays them as text in a TextAdView inside the inherited
 * container mAdContainer. The container is sized to mWidth when its parent is a RelativeLayout,
 * and the title color comes from the card background's contrast. The listener given to the
 * NativeUnifiedAD constructor receives the result of loadData. On success it replaces the
 * container's content with the new view and shows it, and the view's close button hides the
 * container and reports a dismiss with "gdt". No fill and an empty list go to handleError.
 */
package com.brarelor.ad.core.textad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.brarelor.ad.core.textad.looperview.TextAdView;
import com.brarelor.adshell.adcore.BaseRealAd;
import com.brarelor.adshell.http.ADDataBean;
import com.brarelor.baselib.utils.Logger;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtTextAd extends BaseRealAd {
    /**
     * Holds the loader, which carries the listener passed at construction.
     */
    protected NativeUnifiedAD mAdManager;

    public GdtTextAd(ADDataBean.ListAd source) {
        super(source);
    }

    @Override
    public void onLoadAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAdContainer == null) {
            return;
        }
        // A width of 0 leaves the layout width unchanged; the parent check guards the cast to
        // RelativeLayout.LayoutParams.
        int adWidth = mWidth;

        if (adWidth != 0) {
            if (mAdContainer.getParent() instanceof RelativeLayout) {
                ((RelativeLayout.LayoutParams) mAdContainer.getLayoutParams()).width = adWidth;
            }
        }
        int titleColor = getTextColor();

        mAdManager = new NativeUnifiedAD(activity, mPlaceId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // adError is dereferenced directly, so the log line assumes the SDK passes a
                // non-null error.
                Logger.INSTANCE.d("GdtTextAd", "onNoAD adErrorCode = " + adError.getErrorCode() + ", adErrorMsg = " + adError.getErrorMsg());
                handleError();
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Logger.INSTANCE.d("GdtTextAd", "onADLoaded adList = " + list);
                // An empty list is a failed load.
                if (list != null && list.size() > 0) {
                    TextAdView adView = new TextAdView(activity);
                    adView.setTitleColor(titleColor);
                    adView.setOnCloseClickListener(() -> {
                        mAdContainer.setVisibility(View.GONE);
                        handleAdDismiss("gdt");
                    });
                    // The whole list goes to the view; with loadData(1) it normally holds at most
                    // one ad.
                    adView.setAdData(list);
                    mAdContainer.setVisibility(View.VISIBLE);
                    // Clearing first leaves only the newest ad view in the container.
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(adView);
                } else {
                    handleError();
                }
            }
        });
        // Requests one ad; the result arrives in the listener above.
        mAdManager.loadData(1);
    }

    /**
     * Makes the card color opaque for ColorUtils.calculateContrast, then picks white or #3C3C3C,
     * whichever contrasts more. A white card yields the grey and a black card yields white;
     * containers that are not a CardView always get the grey.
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
