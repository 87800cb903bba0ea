package com.bytedance.sdk.dp;

import java.util.Map;

/** Stand-in for the DP draw (short video) widget callbacks: each does nothing unless overridden. */
public abstract class IDPDrawListener extends IDPWidgetListener {
    public void onDPPageChange(int position) {
    }

    public void onDPPageChange(int position, Map<String, Object> map) {
    }

    public void onDPVideoCompletion(Map<String, Object> map) {
    }

    public void onDPClose() {
    }

    public void onDPReportResult(boolean isSucceed) {
    }

    public void onDPReportResult(boolean isSucceed, Map<String, Object> map) {
    }

    public void onDPClickAuthorName(Map<String, Object> map) {
    }

    public void onDPClickAvatar(Map<String, Object> map) {
    }

    public void onDPClickComment(Map<String, Object> map) {
    }

    public void onDPClickLike(boolean isLike, Map<String, Object> map) {
    }

    public void onDPPageStateChanged(DPPageState state) {
    }

    @Override
    void onItemClick(Map<String, Object> map) {
        onDPVideoPlay(map);
    }
}
