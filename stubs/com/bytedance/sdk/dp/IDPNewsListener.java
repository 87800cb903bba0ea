package com.bytedance.sdk.dp;

import android.view.View;

import java.util.List;
import java.util.Map;

/** Stand-in for the DP news widget callbacks: each does nothing unless overridden. */
public abstract class IDPNewsListener extends IDPWidgetListener {
    public List<Long> onDPNewsFilter(List<Map<String, Object>> list) {
        return null;
    }

    public void onDPNewsDetailLoad() {
    }

    public void onDPNewsLike(Map<String, Object> map, IDPNativeData data) {
    }

    public void onDPNewsFavor(Map<String, Object> map, IDPNativeData data) {
    }

    public void onDPRelatedNewsClick(Map<String, Object> map) {
    }

    public void onDPNewsVideoDetailOrientation(Map<String, Object> map) {
    }

    public void onDPNewsDetailEnter(Map<String, Object> map) {
    }

    public void onDPNewsDetailExit(Map<String, Object> map) {
    }

    public void onDPNewsDetailExitOnce(Map<String, Object> map) {
    }

    public View onDPOtherView(DPSecondaryPageType type, Map<String, Object> map) {
        return null;
    }

    public void onDPRefreshStart() {
    }

    public void onDPNewsItemClick(Map<String, Object> map) {
    }

    public void onDPNewsScrollTop(Map<String, Object> map) {
    }

    @Override
    void onItemClick(Map<String, Object> map) {
        onDPNewsItemClick(map);
    }
}
