/*
 * Sends analytics events to the MobclickAgent SDK and builds JSON payloads from events collected
 * in StaticBuilder objects. The onUM* methods check that the application object exists and that
 * the inputs are non-empty, log the event, then forward it; onUMClickEvent reduces to onUMEvent
 * with the parameter name "click". createCommonJsonObject gathers channel, package, version, OS,
 * brand and uid values into one object, and createEventArray turns a list of builders into an
 * array of event objects.
 */
package com.brarelor.baselib.statistic;

import android.os.Build;
import android.text.TextUtils;

import com.brarelor.baselib.BaseApplication;
import com.brarelor.baselib.device.DeviceUtil;
import com.brarelor.baselib.utils.Logger;
import com.brarelor.baselib.utils.PackageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticUtils {

    public static void uploadEvent(StaticBuilder staticBuilder) {
    }

    /**
     * A missing value becomes "unknown" for the two channel fields or "" for the rest, so a null
     * lookup still yields its key; an exception stops the filling and returns what was put so far.
     */
    private static JSONObject createCommonJsonObject() {
        JSONObject commonInfoJson = new JSONObject();
        try {
            String cid = PackageUtils.getChannel(BaseApplication.getApplication());
            String cida = PackageUtils.getOriginChannel(BaseApplication.getApplication());
            String pg = PackageUtils.getPackageName(BaseApplication.getApplication());
            String vn = BaseApplication.getApplication().getVersionName();
            String vc = String.valueOf(BaseApplication.getApplication().getVersionCode());
            String os = String.valueOf(Build.VERSION.SDK_INT);
            // Reads Build.BRAND for the "brand" field.
            String brand = (Build.BRAND != null)
                    ? Build.BRAND
                    : "unknown";
            String uid = DeviceUtil.getUid();

            // os and v_os both carry the SDK level, e.g. "33" for both on an API 33 device.
            String vo = String.valueOf(Build.VERSION.SDK_INT);
            // 渠道id
            commonInfoJson.put("cid", cida == null ? "unknown" : cida);
            // 渠道id
            commonInfoJson.put("n_cid", cid == null ? "unknown" : cid);
            commonInfoJson.put("pg", pg == null ? "" : pg);
            commonInfoJson.put("v_name", vn == null ? "" : vn);
            commonInfoJson.put("v_code", vc == null ? "" : vc);
            commonInfoJson.put("os", os == null ? "" : os);
            commonInfoJson.put("v_os", vo == null ? "" : vo);
            commonInfoJson.put("brand", brand == null ? "" : brand);
            commonInfoJson.put("uid", uid == null ? "" : uid);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return commonInfoJson;
    }

    /**
     * Builds [{"event": name, "params": {...}}, ...]; a null list gives an empty array, and
     * builders that are null or have an empty name are skipped.
     */
    private static JSONArray createEventArray(List<StaticBuilder> builders) {
        JSONArray jsonArray = new JSONArray();

        if (builders == null) {
            return jsonArray;
        }

        try {
            for (StaticBuilder staticBuilder : builders) {
                if (staticBuilder == null || TextUtils.isEmpty(staticBuilder.getEventName())) {
                    continue;
                }

                JSONObject staticJson = new JSONObject();
                staticJson.put("event", staticBuilder.getEventName());

                // Entries with a null key or value are left out; a builder with an empty map still
                // gets "params": {}.
                if (staticBuilder.getParams() != null) {
                    JSONObject paramsJson = new JSONObject();
                    for (Map.Entry<String, String> item : staticBuilder.getParams().entrySet()) {
                        if (item.getKey() != null && item.getValue() != null) {
                            paramsJson.put(item.getKey(), item.getValue());
                        }
                    }
                    staticJson.put("params", paramsJson);
                }

                jsonArray.put(staticJson);
            }
        } catch (Exception exception) {
            // An exception ends the loop, so the array keeps only the events added before it.
            exception.printStackTrace();
        }

        return jsonArray;

    }

    /**
     * 用ID的方式统计数据
     *
     * @param id 事件id
     */
    public static void onUMengEvent(String id) {
        // Both guards return silently, so an event sent before the application exists or with an
        // empty id is dropped.
        if (BaseApplication.getApplication() == null) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            return;
        }

        Logger.INSTANCE.e("Statistic", "event:" + id);
        MobclickAgent.onEvent(BaseApplication.getApplication(), id);
    }

    /**
     * 自定义事件点击数量统计
     *
     * @param id     事件id
     * @param value  点击的值
     */
    public static void onUMClickEvent(String id, String value) {
        onUMEvent(id, "click", value);
    }

    /**
     * 自定义事件统计数据
     *
     * @param id    事件id
     * @param key   参数名
     * @param value 参数值
     */
    public static void onUMEvent(String id, String key, String value) {
        if (BaseApplication.getApplication() == null) {
            return;
        }
        // All three strings must be non-empty; the event goes out with a one-entry map from key to
        // value.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;

        }
        Logger.INSTANCE.e("Statistic", "id:" + id + ", event:" + key + ", value:" + value);
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEvent(BaseApplication.getApplication(), id, map);
    }

}
