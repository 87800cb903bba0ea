package com.bytedance.ug.product.luckycat.api;

import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardCallback;

import org.json.JSONException;
import org.json.JSONObject;

import standin.AdStandIn;

/**
 * Stand-in for the luckycat SDK's reward call after a reward video, no network: a task key grants
 * the "amount" the request carries, in coins ("gold"); an empty task key is refused. The answer
 * arrives on the main looper.
 */
public final class LuckyCatToBSDK {
    private LuckyCatToBSDK() {
    }

    public static void getExcitingAdReward(String taskKey, JSONObject data, boolean showToast,
                                           IGetRewardCallback callback) {
        if (taskKey == null || taskKey.isEmpty()) {
            AdStandIn.post(() -> callback.onFailed(-1, "no task key"));
            return;
        }
        JSONObject reward = new JSONObject();
        try {
            reward.put("task_key", taskKey).put("reward_amount", data.optInt("amount")).put("reward_type", "gold");
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AdStandIn.post(() -> callback.onSuccess(reward));
    }
}
