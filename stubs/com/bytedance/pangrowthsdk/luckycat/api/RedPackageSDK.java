package com.bytedance.pangrowthsdk.luckycat.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.pangrowthsdk.config.RedConfig;
import com.bytedance.pangrowthsdk.luckycat.api.basic.log.ILogService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService;
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IRedLoginCallback;
import com.bytedance.pangrowthsdk.luckycat.impl.RedPackageManager;
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager;
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.AdStandIn;

/**
 * Stand-in for the Pangrowth red-packet SDK facade, no network. onEventV3 adds the log service's
 * common params and writes each event to the log and the list getRecords returns ("name {json}").
 * login hands on to the account service of the red config (none: the login fails). The reward video
 * is an ad stand-in shown in a dialog: closing it reports that the reward may be requested; an ad
 * position that does not load fails.
 */
public final class RedPackageSDK {
    private static final List<String> RECORDS = new ArrayList<>();

    private RedPackageSDK() {
    }

    public static void onEventV3(String event, JSONObject params) {
        JSONObject sent = new JSONObject();
        try {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sent.put(key, params.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        RedConfig config = RedPackageManager.getRedConfig();
        ILogService logService = config == null ? null : config.getLogService();
        if (logService != null) {
            logService.addApplogCommonParams(sent);
        }
        Log.i("RedPackageSDK", event + " " + sent);
        synchronized (RECORDS) {
            RECORDS.add(event + " " + sent);
        }
    }

    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return Collections.unmodifiableList(new ArrayList<>(RECORDS));
        }
    }

    public static Context getContext() {
        return LuckyCatToBConfigManager.getInstance().getAppContext();
    }

    public static void login(Context context, Map<String, String> extra, IRedLoginCallback callback) {
        RedConfig config = RedPackageManager.getRedConfig();
        IAccountService accountService = config == null ? null : config.getAccountService();
        if (accountService == null) {
            callback.onFailed();
        } else {
            accountService.login(context, extra, callback);
        }
    }

    public static void startExcitingVideoAd(Activity activity, String adRit, String adAlias, String taskKey,
                                            int amount, JSONObject extra, IExcitingVideoAdCallback callback) {
        if (activity == null || !AdStandIn.loads(adRit)) {
            AdStandIn.post(() -> callback.onFailed(-1, -1, "no video for " + adRit));
            return;
        }
        AdStandIn.showDialog(activity, "激励视频 " + adAlias + " " + taskKey + " +" + amount, () -> {
        }, () -> callback.onSuccess(true));
    }
}
