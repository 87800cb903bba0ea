package com.bytedance.framwork.core.apm;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ByteDance's APM SDK monitor, no network: each event is written to the log and kept in
 * the list getRecords returns ("aid service {dimension} {metric}").
 */
public final class SDKMonitorUtils {
    private static final Map<String, SDKMonitorUtils> INSTANCES = new HashMap<>();
    private static final List<String> RECORDS = new ArrayList<>();
    private final String aid;

    private SDKMonitorUtils(String aid) {
        this.aid = aid;
    }

    public static synchronized SDKMonitorUtils getInstance(String aid) {
        return INSTANCES.computeIfAbsent(aid, SDKMonitorUtils::new);
    }

    public void monitorEvent(String serviceName, Map<String, String> dimension, Map<String, Double> metric) {
        String line = aid + " " + serviceName + " " + dimension + " " + metric;
        Log.i("SDKMonitor", line);
        synchronized (RECORDS) {
            RECORDS.add(line);
        }
    }

    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDS));
        }
    }
}
