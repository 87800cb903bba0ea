/*
 * Wraps custom-task queries so that a successful query can be followed by a report call, a
 * completion analytics event and an optional toast. The plain request methods only query through
 * CustomTaskRequester and hand the result to the caller's callback. The WithToast variants put a
 * reward callback in front of the caller's callback. When the query succeeds, that reward callback
 * issues the matching report call and compares the queried state with the reported state to decide
 * how many completion events to log. Each failure, whether from the query or from the report,
 * reaches the caller's onFailed and stops the chain.
 */
package com.bytedance.pangrowthsdk.proguard

import android.widget.Toast
import com.bytedance.common.utility.Logger
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK
import com.bytedance.reward.custom_task.api.IMultiTimeTaskCallback
import com.bytedance.reward.custom_task.api.IOneTimeTaskCallback
import com.bytedance.reward.custom_task.api.TaskProgress
import com.bytedance.reward.custom_task.api.TaskStatus
import org.json.JSONObject

object CustomTaskManager {

    /**
     * The caller's callback is wrapped in a forwarder, so the requester never receives the
     * caller's object directly.
     */
    fun requestOneTimeTask(taskKey: String, taskCallback: IOneTimeTaskCallback) {
        CustomTaskRequester.queryOneTimeTask(taskKey, OneTimeCallbackForwarder(taskCallback))
    }

    /**
     * @param withToast 奖励发放时是否要弹出toast
     */
    fun requestOneTimeTaskWithToast(
        taskKey: String,
        withToast: Boolean,
        taskCallback: IOneTimeTaskCallback
    ) {
        // The reward callback becomes the callback passed to the query, so the report runs only
        // after the query succeeds.
        requestOneTimeTask(taskKey, OneTimeRewardCallback(taskKey, taskCallback, withToast))
    }

    fun requestMultiTimeTask(taskKey: String, taskCallback: IMultiTimeTaskCallback) {
        // Unlike the one-time path, the caller's callback goes to the requester without a
        // forwarder.
        CustomTaskRequester.queryMultiTimeTask(taskKey, taskCallback)
    }

    /**
     * @param withToast 奖励发放时是否要弹出toast
     */
    fun requestMultiTimeTaskWithToast(
        taskKey: String,
        withToast: Boolean,
        count: Int,
        taskCallback: IMultiTimeTaskCallback
    ) {
        // The count is not used by the query; it is held until the reward callback passes it to
        // reportMultiTimeTask.
        requestMultiTimeTask(
            taskKey,
            MultiTimeRewardCallback(taskKey, count, taskCallback, withToast)
        )
    }

    /**
     * Sends one customize_task_complete event tagged with task_name for each call, so callers call
     * it repeatedly to record several completions.
     */
    private fun logTaskComplete(taskKey: String) {
        val jsonObj = JSONObject()
        jsonObj.put("task_name", taskKey)
        RedPackageSDK.onEventV3("customize_task_complete", jsonObj)
        Logger.d("CustomTaskManager", "logTaskComplete")
    }

    /**
     * Passes both outcomes to the wrapped callback unchanged.
     */
    class OneTimeCallbackForwarder(private val callback: IOneTimeTaskCallback) :
        IOneTimeTaskCallback {
        override fun onSuccess(taskStatus: TaskStatus) {
            callback.onSuccess(taskStatus)
        }

        override fun onFailed(errCode: Int, errMsg: String) {
            callback.onFailed(errCode, errMsg)
        }

    }

    class OneTimeRewardCallback(
        private val taskKey: String,
        private val callback: IOneTimeTaskCallback,
        private val withToast: Boolean
    ) :
        IOneTimeTaskCallback {
        /**
         * The status from the query is kept as taskStatusOld so it can be compared with the status
         * the report returns.
         */
        override fun onSuccess(taskStatusOld: TaskStatus) {
            CustomTaskRequester.reportOneTimeTask(taskKey, object :
                IOneTimeTaskCallback {
                override fun onSuccess(taskStatus: TaskStatus) {
                    callback.onSuccess(taskStatus)
                    // The caller's callback runs before the toast and before logging.
                    if (taskStatus.statusCode == 1 && withToast) {
                        Toast.makeText(
                            RedPackageSDK.getContext(),
                            "已完成，请到任务首页领取金币",
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                    // Logs only on a change from 0 to 1 or 2. For example, old 0 and new 2 logs
                    // once, while old 1 and new 1 logs nothing, so reporting again does not log
                    // again.
                    if ((taskStatus.statusCode == 1
                                || taskStatus.statusCode == 2)
                        && taskStatusOld.statusCode == 0
                    ) {
                        logTaskComplete(taskKey)
                    }
                }

                override fun onFailed(errCode: Int, errMsg: String) {
                    callback.onFailed(errCode, errMsg)
                }
            })
        }

        /**
         * A failed query skips the report, the toast and the logging.
         */
        override fun onFailed(errCode: Int, errMsg: String) {
            callback.onFailed(errCode, errMsg)
        }
    }

    class MultiTimeRewardCallback(
        private val taskKey: String,
        private val count: Int,
        private val callback: IMultiTimeTaskCallback,
        private val withToast: Boolean
    ) :
        IMultiTimeTaskCallback {
        override fun onSuccess(taskProgressOld: TaskProgress) {
            CustomTaskRequester.reportMultiTimeTask(taskKey, count,
                object : IMultiTimeTaskCallback {
                    override fun onSuccess(taskProgress: TaskProgress) {
                        callback.onSuccess(taskProgress)
                        // Shows the toast whenever any reward is unreceived, even if none is new
                        // in this report.
                        if (taskProgress.rewardUnreceivedCount > 0 && withToast) {
                            Toast.makeText(
                                RedPackageSDK.getContext(),
                                "已完成，请到任务首页领取金币",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        val oldUnreceivedCount = taskProgressOld.rewardUnreceivedCount
                        val newUnreceivedCount = taskProgress.rewardUnreceivedCount
                        // For example, old 2 and new 5 give 3, so the loop logs three events. A
                        // new count equal to or below the old one logs none.
                        val diffCount = newUnreceivedCount - oldUnreceivedCount
                        // Log one completion event per newly unreceived reward
                        if (diffCount > 0) {
                            for (i in 0 until diffCount) {
                                logTaskComplete(taskKey)
                            }
                        }
                    }

                    override fun onFailed(errCode: Int, errMsg: String) {
                        callback.onFailed(errCode, errMsg)
                    }
                })
        }

        /**
         * A failed query skips reportMultiTimeTask entirely.
         */
        override fun onFailed(errCode: Int, errMsg: String) {
            callback.onFailed(errCode, errMsg)
        }

    }
}
