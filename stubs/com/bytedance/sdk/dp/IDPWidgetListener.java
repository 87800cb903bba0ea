package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/** Stand-in for the DP callbacks that news and draw widgets share: each does nothing unless overridden. */
public abstract class IDPWidgetListener {
    public void onDPRequestStart(Map<String, Object> map) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
    }

    public void onDPRefreshFinish() {
    }

    public void onDPVideoPlay(Map<String, Object> map) {
    }

    public void onDPVideoPause(Map<String, Object> map) {
    }

    public void onDPVideoContinue(Map<String, Object> map) {
    }

    public void onDPVideoOver(Map<String, Object> map) {
    }

    /** The stand-in's item click: news widgets tell onDPNewsItemClick, draw widgets onDPVideoPlay. */
    void onItemClick(Map<String, Object> map) {
    }
}
