package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for UMeng analytics, no network: once the privacy policy is granted (UMConfigure), each
 * event and page is written to the log and kept in the list that getRecords returns, "id" or
 * "id {key=value}" or "page-start:name".
 */
public final class MobclickAgent {
    private static final List<String> RECORDS = new ArrayList<>();

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        record(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> values) {
        record(eventId + " " + values);
    }

    public static void onPageStart(String page) {
        record("page-start:" + page);
    }

    public static void onPageEnd(String page) {
        record("page-end:" + page);
    }

    private static synchronized void record(String line) {
        if (UMConfigure.isPolicyGranted()) {
            Log.i("UMeng", line);
            RECORDS.add(line);
        }
    }

    public static synchronized List<String> getRecords() {
        return Collections.unmodifiableList(new ArrayList<>(RECORDS));
    }
}
