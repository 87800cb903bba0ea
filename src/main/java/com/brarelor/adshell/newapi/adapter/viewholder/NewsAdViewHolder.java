/*
 * Hosts a ready-made ad view, taken from the model, inside a frame container.
 */
package com.brarelor.adshell.newapi.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalladex.adshell.R;
import com.brarelor.adshell.BaseIceAd;
import com.brarelor.adshell.newapi.adapter.model.IYYNewsModel;

public class NewsAdViewHolder extends BaseNewsViewHolder {

    BaseIceAd templateAd;
    FrameLayout mFrameAdContainer;
    RelativeLayout mRelAdParent;

    public NewsAdViewHolder(View view) {
        super(view);
        mFrameAdContainer = view.findViewById(R.id.frame_ad_container);
        mRelAdParent = view.findViewById(R.id.rel_ad_parent);
    }

    @Override
    public void onBindData(IYYNewsModel data, int position) {
        if (data != null) {
            // Clearing first stops a recycled holder from stacking the previous item's ad under
            // the new one.
            mFrameAdContainer.removeAllViews();
            View adView = data.getAdView();
            if (adView != null) {
                // A View can have only one parent and addView throws if it already has one, so the
                // ad is detached from where it was last shown. Note that this clears every child
                // of that old parent, not just the ad.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                mFrameAdContainer.addView(adView);
            }
        }
    }
}
