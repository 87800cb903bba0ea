package com.bytedance.pangrowthsdk.luckycat.api;

import com.bytedance.pangrowthsdk.config.RedConfig;
import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;

import java.util.Map;

/** Stand-in for the Pangrowth SDK's monitor helper: hands each event to the red config's log service. */
public final class MonitorHelper {
    public static final MonitorHelper instance = new MonitorHelper();

    private MonitorHelper() {
    }

    public void monitorEvent(String serviceName, Map<String, String> dimension, Map<String, Double> metric) {
        RedConfig config = RedPackageManager.getRedConfig();
        ILogService logService = config == null ? null : config.getLogService();
        if (logService != null) {
            logService.onMonitorEvent(serviceName, dimension, metric);
        }
    }
}
