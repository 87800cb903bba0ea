/*
 * Queries and reports progress of custom reward tasks over HTTP and hands each result back to the
 * caller's callback on the main looper. Each public method wraps its arguments in a runnable and
 * submits it to ThreadPlus, so the call returns before any request is made. The runnable adds
 * common params to a fixed URL, posts a JSON body carrying task_key (plus step_value for reports)
 * and parses the reply with responseJson. A reply with err_no 0 is turned into a TaskProgress or a
 * single TaskStep, a nonzero err_no goes to onFailed with err_tips, and an unusable body or data
 * becomes onFailed(-100, "response illegal"). Every callback call is posted through the shared
 * mainHandler, never made on the submitting thread.
 */
package com.bytedance.pangrowthsdk.proguard

import android.os.Handler
import android.os.Looper
import com.bytedance.common.utility.concurrent.ThreadPlus
import com.bytedance.reward.custom_task.api.IMultiTimeTaskCallback
import com.bytedance.reward.custom_task.api.IOneTimeTaskCallback
import com.bytedance.reward.custom_task.api.TaskProgress
import com.bytedance.reward.custom_task.api.TaskStatus
import com.bytedance.reward.custom_task.api.TaskStep
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** The body as a JSON object; null for a null, empty or non-JSON body, which the requests report as a failure. */
internal fun responseJson(response: String?): JSONObject? =
    if (response.isNullOrEmpty()) null else try { JSONObject(response) } catch (e: JSONException) { null }

object CustomTaskRequester {
    /**
     * Bound to the main looper when the object is first used; all success and failure paths post
     * here, so callbacks run on the main thread in the order they were posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once; the outcome arrives later as exactly one onSuccess or onFailed call.
     */
    fun queryOneTimeTask(taskKey: String, callback: IOneTimeTaskCallback) {
        ThreadPlus.submitRunnable(QueryOneTimeTaskRunnable(taskKey, callback))
    }

    fun reportOneTimeTask(taskKey: String, callback: IOneTimeTaskCallback) {
        ThreadPlus.submitRunnable(ReportOneTimeTaskRunnable(taskKey, callback))
    }

    fun queryMultiTimeTask(taskKey: String?, callback: IMultiTimeTaskCallback?) {
        ThreadPlus.submitRunnable(QueryMultiTimeTaskRunnable(taskKey, callback))
    }

    /**
     * stepValue is sent to the server unchanged; the reply is parsed the same way as a multi-time
     * query.
     */
    fun reportMultiTimeTask(taskKey: String?, stepValue: Int, callback: IMultiTimeTaskCallback?) {
        ThreadPlus.submitRunnable(ReportMultiTimeTaskRunnable(taskKey, stepValue, callback))
    }

    /**
     * Builds progress from data.step_value and the reward_steps array, or returns null when
     * step_value is missing or the array is missing or empty. Example: step_value 30, steps
     * 10/50/100 with statuses 2/1/0 and amounts 5/10/20 give complete false, current target 50,
     * total 100, three steps, one in each status count, and a completed amount of 5.
     */
    private fun parseTaskProgress(obj: JSONObject): TaskProgress? {
        return if (obj.has("step_value")) {
            val stepValue = obj.optInt("step_value")
            obj.optJSONArray("reward_steps")?.let { steps ->
                if (steps.length() > 0) {
                    steps
                } else null
            }?.let { rewardStepsArray ->
                val rewardSteps = parseRewardSteps(rewardStepsArray)
                // The steps come back sorted ascending, so last() is the largest target; reaching
                // it exactly (30 against a top step of 30) counts as complete.
                val isCurrentTargetComplete = stepValue >= rewardSteps.last().stepValue
                val currentTargetValue = if (isCurrentTargetComplete) {
                    rewardSteps.last().stepValue
                } else {
                    // This cannot throw, because not complete means stepValue is below the last
                    // step, so at least one step is larger.
                    rewardSteps.first { it.stepValue > stepValue }.stepValue
                }
                val totalTargetValue = rewardSteps.last().stepValue
                val totalStepCount = rewardSteps.size
                // Steps whose status is not 0, 1 or 2 are counted in none of the three counts but
                // still in totalStepCount.
                val completedCount = rewardSteps.count { it.rewardStatus == 2 }
                val canCompleteCount = rewardSteps.count { it.rewardStatus == 1 }
                val waitAchieveCount = rewardSteps.count { it.rewardStatus == 0 }

                // Only steps with status 2 add their amount; in the example, 5 from the first step
                // and nothing from the others.
                var completedRewardAmount = 0
                for (step in rewardSteps) {
                    completedRewardAmount += if (step.rewardStatus == 2) step.rewardAmount else 0
                }

                // The reward type is taken from the smallest step only, even if later steps carry
                // a different type.
                val rewardTypeStr = rewardSteps.first().rewardType
                TaskProgress(
                    isCurrentTargetComplete,
                    stepValue,
                    currentTargetValue,
                    totalTargetValue,
                    totalStepCount,
                    completedCount,
                    canCompleteCount,
                    waitAchieveCount,
                    completedRewardAmount,
                    rewardTypeStr,
                    rewardSteps
                )
            }
        } else null
    }

    /**
     * Missing fields fall back to "" or 0 through optString and optInt. The result is a new list
     * sorted by stepValue; the sort is stable, so steps with equal values keep the server's order.
     */
    private fun parseRewardSteps(array: JSONArray): List<TaskStep> {
        val list = mutableListOf<TaskStep>()
        for (i in 0 until array.length()) {
            val stepJson = array.getJSONObject(i)
            list.add(TaskStep(stepJson.optString("desc"), stepJson.optInt("step_value"),
                stepJson.optString("reward_type"), stepJson.optInt("reward_amount"),
                stepJson.optInt("step_status")))
        }
        return list.sortedWith(StepValueComparator())
    }


    /**
     * A one-time query reports only a TaskStatus, taken from the first step of the parsed
     * progress.
     */
    private class QueryOneTimeTaskRunnable(private val taskKey: String, private val callback: IOneTimeTaskCallback)
        : Runnable {
        override fun run() {
            val url = LuckyCatToBConfigManager.getInstance().addCommonParams(
                "https://api.example/luckycat/open/v1/custom/query_progress", true)

            val params = JSONObject().apply {
                put("task_key", taskKey)
            }

            val response = LuckyCatToBConfigManager.getInstance().executePost(
                20480, url, params)

            val obj = responseJson(response)
            if (obj != null) {
                // optInt returns 0 when err_no is absent, so a reply without err_no takes the
                // success branch.
                if (obj.optInt("err_no") == 0) {
                    // A response without data fails as "response illegal", like data that cannot be parsed
                    (obj.optJSONObject("data") ?: JSONObject()).let { data ->
                        val taskProgress = parseTaskProgress(data)
                        if (taskProgress != null) {
                            mainHandler.post(OneTimeTaskSuccessRunnable(taskProgress, this@QueryOneTimeTaskRunnable))
                        } else {
                            mainHandler.post {
                                callback.onFailed(-100, "response illegal")
                            }
                        }
                    }
                } else {
                    mainHandler.post(OneTimeTaskFailRunnable(obj, this@QueryOneTimeTaskRunnable))
                }
            } else {
                // A null, empty or non-JSON response body is reported with code -100, the same code
                // used for data that cannot be parsed.
                mainHandler.post {
                    callback.onFailed(-100, "response illegal")
                }
            }
        }

        private class OneTimeTaskSuccessRunnable(private val progress: TaskProgress, private val outer: QueryOneTimeTaskRunnable): Runnable {
            override fun run() {
                // For progress built by parseTaskProgress the step list is non-empty, and after
                // sorting its first entry is the step with the smallest value.
                val step = progress.detailTaskSteps.first()
                outer.callback.onSuccess(TaskStatus(step.rewardStatus))
            }
        }
        private class OneTimeTaskFailRunnable(private val obj: JSONObject, private val outer: QueryOneTimeTaskRunnable): Runnable {
            override fun run() {
                // A missing err_tips is passed on as an empty string.
                outer.callback.onFailed(obj.optInt("err_no"), obj.optString("err_tips"))
            }
        }
    }

    /**
     * A one-time report always sends step_value 1. The reply must hold exactly one reward step,
     * whose status is returned. Unlike the other requests, it does not need data.step_value.
     */
    private class ReportOneTimeTaskRunnable(private val taskKey: String, private val callback: IOneTimeTaskCallback) : Runnable {
        override fun run() {
            val url = LuckyCatToBConfigManager.getInstance().addCommonParams(
                "https://api.example/luckycat/open/v1/custom/report_progress", true)

            val params = JSONObject().apply {
                put("task_key", taskKey)
                put("step_value", 1)
            }

            val response = LuckyCatToBConfigManager.getInstance().executePost(
                20480, url, params)

            val obj = responseJson(response)
            if (obj != null) {
                if (obj.optInt("err_no") == 0) {
                    obj.optJSONObject("data")?.optJSONArray("reward_steps")?.let {
                        // Zero or several steps both lead to the "response illegal" failure below.
                        if (it.length() != 1) null else it
                    }?.let {
                        parseRewardSteps(it).firstOrNull()
                    }.also { step ->
                        if (step != null) {
                            mainHandler.post(ReportOneTimeSuccessRunnable(step, this@ReportOneTimeTaskRunnable))
                        } else {
                            mainHandler.post {
                                callback.onFailed(-100, "response illegal")
                            }
                        }
                    }
                } else {
                    mainHandler.post(ReportOneTimeFailRunnable(obj, this@ReportOneTimeTaskRunnable))
                }
            } else {
                mainHandler.post {
                    callback.onFailed(-100, "response illegal")
                }
            }
        }

        private class ReportOneTimeSuccessRunnable(private val step: TaskStep, private val outer: ReportOneTimeTaskRunnable): Runnable {
            override fun run() {
                outer.callback.onSuccess(TaskStatus(step.rewardStatus))
            }
        }

        private class ReportOneTimeFailRunnable(private val obj: JSONObject, private val outer: ReportOneTimeTaskRunnable): Runnable {
            override fun run() {
                outer.callback.onFailed(obj.optInt("err_no"), obj.optString("err_tips"))
            }
        }
    }

    /**
     * The taskKey and callback may be null; with a null callback the request still runs and every
     * result is dropped.
     */
    private class QueryMultiTimeTaskRunnable(private val taskKey: String?, private val callback: IMultiTimeTaskCallback?) : Runnable {
        override fun run() {
            val url = LuckyCatToBConfigManager.getInstance().addCommonParams(
                "https://api.example/luckycat/open/v1/custom/query_progress", true)
            val params = JSONObject().apply {
                // Android's JSONObject.put with a null value removes the mapping, so a null
                // taskKey sends a body without task_key.
                put("task_key", taskKey)
            }
            val response = LuckyCatToBConfigManager.getInstance().executePost(20480, url, params)
            val obj = responseJson(response)
            if (obj != null) {
                if (obj.optInt("err_no") == 0) {
                    // A response without data fails as "response illegal", like data that cannot be parsed
                    (obj.optJSONObject("data") ?: JSONObject()).let { data ->
                        val progress = parseTaskProgress(data)
                        if (progress != null) {
                            mainHandler.post(MultiTimeTaskSuccessRunnable(progress, this@QueryMultiTimeTaskRunnable))
                        } else {
                            mainHandler.post {
                                callback?.onFailed(-100, "response illegal")
                            }
                        }
                    }
                } else {
                    mainHandler.post(MultiTimeTaskFailRunnable(obj, this@QueryMultiTimeTaskRunnable))
                }
            } else {
                mainHandler.post {
                    callback?.onFailed(-100, "response illegal")
                }
            }
        }
        private class MultiTimeTaskSuccessRunnable(private val progress: TaskProgress, private val outer: QueryMultiTimeTaskRunnable): Runnable {
            override fun run() {
                outer.callback?.onSuccess(progress)
            }
        }
        private class MultiTimeTaskFailRunnable(private val obj: JSONObject, private val outer: QueryMultiTimeTaskRunnable): Runnable {
            override fun run() {
                outer.callback?.onFailed(obj.optInt("err_no"), obj.optString("err_tips"))
            }
        }
    }

    /**
     * Sends the caller's stepValue and answers with the full TaskProgress parsed from the reply,
     * as a multi-time query does.
     */
    private class ReportMultiTimeTaskRunnable(private val taskKey: String?, private val stepValue: Int, private val callback: IMultiTimeTaskCallback?) : Runnable {
        override fun run() {
            val url = LuckyCatToBConfigManager.getInstance().addCommonParams(
                "https://api.example/luckycat/open/v1/custom/report_progress", true)
            val params = JSONObject().apply {
                put("task_key", taskKey)
                put("step_value", stepValue)
            }
            val response = LuckyCatToBConfigManager.getInstance().executePost(20480, url, params)
            val obj = responseJson(response)
            if (obj != null) {
                if (obj.optInt("err_no") == 0) {
                    // A response without data fails as "response illegal", like data that cannot be parsed
                    (obj.optJSONObject("data") ?: JSONObject()).let { data ->
                        val progress = parseTaskProgress(data)
                        if (progress != null) {
                            // The success runnable keeps a reference to this runnable so that it
                            // reads the callback when it runs on the main thread.
                            mainHandler.post(ReportMultiTimeSuccessRunnable(progress, this@ReportMultiTimeTaskRunnable))
                        } else {
                            mainHandler.post {
                                callback?.onFailed(-100, "response illegal")
                            }
                        }
                    }
                } else {
                    mainHandler.post(ReportMultiTimeFailRunnable(obj, this@ReportMultiTimeTaskRunnable))
                }
            } else {
                mainHandler.post {
                    callback?.onFailed(-100, "response illegal")
                }
            }
        }
        private class ReportMultiTimeSuccessRunnable(private val progress: TaskProgress, private val outer: ReportMultiTimeTaskRunnable): Runnable {
            override fun run() {
                outer.callback?.onSuccess(progress)
            }
        }
        private class ReportMultiTimeFailRunnable(private val obj: JSONObject, private val outer: ReportMultiTimeTaskRunnable): Runnable {
            override fun run() {
                outer.callback?.onFailed(obj.optInt("err_no"), obj.optString("err_tips"))
            }
        }
    }

    /**
     * compareValues avoids the overflow that subtracting two step values could cause.
     */
    class StepValueComparator : Comparator<TaskStep> {
        /**
         * Orders the steps by stepValue, smallest first.
         */
        override fun compare(step1: TaskStep, step2: TaskStep): Int = compareValues(step1.stepValue, step2.stepValue)
    }

}
