/*
 * Tries a list of concrete ad sources one after another until one of them loads. start copies the
 * list and resets the cursor, and next loads the source at the cursor. next wraps the caller's
 * listener so an error from that source moves on to the next source, while click, show, dismiss
 * and render events pass through unchanged. The caller hears onError only once the list is used
 * up. destroy calls onDestroy on every non-null source.
 */
package com.brarelor.adshell.adcore;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdQueue {

    private List<BaseRealAd> mAdList;

    /**
     * Position of the next source to load; it is advanced before that source's load starts.
     */
    private int index;

    /**
     * True while at least one source remains after the one currently loading. The wrapping
     * listener reads it to choose between falling back and reporting failure.
     */
    boolean hasNextAd = false;

    public void start(Activity activity, AdParams adParams, List<BaseRealAd> adList, IceAdListener adListener) {
        // Proceeds when the list has entries, or when there is no listener to notify. An empty or
        // null list with a listener gets onError at once.
        if ((adList != null && adList.size() != 0) || adListener == null) {
            // A private copy keeps later changes to the caller's list from shifting the cursor.
            mAdList = new ArrayList<>();
            if (adList != null) {
                mAdList.addAll(adList);
            }
            index = 0;
            next(activity, adParams, adListener);
        } else {
            adListener.onError();
        }
    }

    public void destroy() {
        if (mAdList != null) {
            for (BaseRealAd ad : mAdList) {
                if (ad != null) ad.onDestroy();
            }
        }
    }

    private void next(Activity activity, AdParams adParams, IceAdListener adListener) {
        if (mAdList == null || mAdList.size() == 0) {
            if (adListener != null) {
                adListener.onError();
            }
        } else {
            // Cursor past the end means every source has been tried.
            if (index >= mAdList.size()) {
                if (adListener != null) {
                    adListener.onError();
                }
                return;
            }
            BaseRealAd adSource = mAdList.get(index);
            index++;
            // With three sources, loading index 2 sets index to 3 and hasNextAd to false, so an
            // error from that last source goes straight to the caller's onError.
            hasNextAd = index < mAdList.size();
            adSource.loadAd(activity, adParams, new IceAdListener() {
                @Override
                public void onError() {
                    if (hasNextAd) {
                        next(activity, adParams, adListener);
                    } else {
                        if (adListener != null) {
                            adListener.onError();
                        }
                    }
                }

                @Override
                public void onAdClicked(String adInfo) {
                    if (adListener != null) {
                        adListener.onAdClicked(adInfo);
                    }
                }

                @Override
                public void onAdShow(String adInfo) {
                    if (adListener != null) {
                        adListener.onAdShow(adInfo);
                    }
                }

                @Override
                public void onAdDismiss(String adInfo) {
                    if (adListener != null) {
                        adListener.onAdDismiss(adInfo);
                    }
                }

                @Override
                public void onTemplateAdRender(View adView) {
                    if (adListener != null) {
                        adListener.onTemplateAdRender(adView);
                    }
                }
            });
        }
    }
}
