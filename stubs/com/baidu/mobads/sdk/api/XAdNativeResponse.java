package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/** Stand-in for a Baidu feed ad: clicks on the registered views report onAdClick. */
public class XAdNativeResponse implements NativeResponse {
    private final String title;

    XAdNativeResponse(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        for (View view : creativeViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        listener.onADExposed();
    }
}
