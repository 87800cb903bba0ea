package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the Baidu feed ad view: shows the ad's title. */
public class FeedNativeView extends FrameLayout {
    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        removeAllViews();
        TextView title = new TextView(getContext());
        title.setText(response.getTitle());
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        title.setBackgroundColor(0xFF2F6FE4);
        title.setTextColor(0xFFFFFFFF);
        addView(title);
    }
}
