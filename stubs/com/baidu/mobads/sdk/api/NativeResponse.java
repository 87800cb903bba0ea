package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** Stand-in for one Baidu feed ad. */
public interface NativeResponse {
    String getTitle();

    String getIconUrl();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdUnionClick();

        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();
    }
}
