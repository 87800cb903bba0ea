/*
 * Supplies shared logging fields and holds no state. App log params get version tags, the app id
 * and a 1/0 login flag, and URL params get the version code and name. Monitor events are forwarded
 * to SDKMonitorUtils with a version entry added to their dimensions.
 */
package com.bytedance.pangrowthsdk.proguard

import android.util.Log
import com.bytedance.framwork.core.apm.SDKMonitorUtils
import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import org.json.JSONException
import org.json.JSONObject

class RedLogServiceImpl : ILogService {
    companion object {}

    override fun addApplogCommonParams(params: JSONObject) {
        // The puts run in order, so if one throws JSONException the fields already put stay in
        // params and the later ones are skipped.
        try {
            params.put("pangrowth_luckycat_version", "1.0.1.0")
            params.put(
                "pangrowth_luckycat_version_code",
                1021.toString()
            )
            params.put(
                "pangrowth_luckycat_version_name",
                "1.0.2.1"
            )
            params.put(
                "app_id",
                RedPackageManager.getRedConfig().getmAppId()
            )
            params.put(
                "is_loggedin",
                if (LuckyCatToBConfigManager.getInstance().isLogin) 1 else 0
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun addUrlCommonParams(params: MutableMap<String, String>) {
        params.put("pangrowth_luckycat_version_code", 1021.toString())
        params.put("pangrowth_luckycat_version_name", "1.0.2.1")
    }

    override fun onMonitorEvent(
        serviceName: String?,
        dimension: MutableMap<String, String>?,
        metric: Map<String, Double>?
    ) {
        // A non-null dimension is the caller's own map and receives the version entry directly;
        // only a null dimension gets a fresh map.
        val dimensionCopy = dimension ?: HashMap()
        dimensionCopy["pangrowth_luckycat_version"] = 1021.toString()
        // This logs the dimension as passed in, so a null dimension prints as null even though the
        // sent map holds the version entry.
        Log.d("RedLogImpl", "event = $serviceName dimension = $dimension metric = $metric")
        SDKMonitorUtils.getInstance("318119").monitorEvent(serviceName, dimensionCopy, metric)
    }
}
