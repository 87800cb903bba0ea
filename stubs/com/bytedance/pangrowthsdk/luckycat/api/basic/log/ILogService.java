package com.bytedance.pangrowthsdk.luckycat.api.basic.log;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the Pangrowth SDK's log service interface: common params and monitor events. */
public interface ILogService {
    void addApplogCommonParams(JSONObject params);

    void addUrlCommonParams(Map<String, String> params);

    void onMonitorEvent(String serviceName, Map<String, String> dimension, Map<String, Double> metric);
}
