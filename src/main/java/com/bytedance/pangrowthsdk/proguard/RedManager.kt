/*
 * A singleton that decides whether to offer the new-user red packet dialog and drives the reward
 * flow after it. init or showRedDialog stores a weak activity and calls tryShowPopup, which asks
 * PopupRequester for a RedPopupModel. handlePopupModel then either records that nothing should
 * show or opens RedDialog, with this object as its listener. An OK click requests the reward
 * directly when logged in, or logs in first, and RewardSuccessCallback shows the result in
 * RedDoneDialog. The steps share the shown-before flag (mirrored in shared preferences), the
 * pending flag, the activity reference and the caller's dialog callback.
 */
package com.bytedance.pangrowthsdk.proguard

import android.app.Activity
import android.content.Context
import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.pangrowthsdk.PangrowthManager
import com.bytedance.pangrowthsdk.PangrowthSDK
import com.bytedance.pangrowthsdk.config.RedConfig
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IRedLoginCallback
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import org.json.JSONObject
import java.lang.ref.WeakReference

object RedManager : RedDialogListener {
    private var TAG = "RedManager"
    /**
     * It starts true so a fresh install tries once; markShownBefore clears it and init reloads it
     * from preferences.
     */
    private var shouldTryShowRed = true

    private var isPopupPending = false
    private var activityRef: WeakReference<Activity>? = null

    /**
     * This is set only by showRedDialog and never cleared, so popups started later from init also
     * report to the last callback given.
     */
    private var dialogCallback: RedConfig.IRedDialogCallback? = null

    fun init(context: Context) {
        val sp =
            LuckyCatToBConfigManager.getInstance().appContext.getSharedPreferences(
                "pangrowth_reward",
                Context.MODE_PRIVATE
            )
        // A missing preferences object or key counts as true.
        shouldTryShowRed = sp?.getBoolean("should_try_show_red", true) ?: true

        val pangrowthConfig = PangrowthManager.getInstance().pangrowthConfig
        if (pangrowthConfig != null) {
            val autoShowRedPacket = pangrowthConfig.redConfig?.redPacketConfig?.autoShowRedPacket()
            // Only an explicit false disables auto-show; a missing config or a null at any level
            // counts as enabled. The preference above is read even when this returns.
            if (autoShowRedPacket != null && !autoShowRedPacket) {
                return
            }
        }
        // The dialog needs an Activity, so other contexts only log an error and stop.
        if (context !is Activity) {
            Logger.e(
                TAG,
                "如果您希望自动弹出新人红包，初始化时传入的context必须为activity context"
            )
            return
        }
        activityRef = WeakReference(context)
        tryShowPopup()
    }

    fun showRedDialog(activity: Activity, callback: RedConfig.IRedDialogCallback) {
        dialogCallback = callback
        activityRef = WeakReference(activity)
        tryShowPopup()
    }

    private fun tryShowPopup() {
        // Once the flag is cleared, every later call reports SHOWN_BEFORE without sending a
        // request.
        if (!shouldTryShowRed) {
            dialogCallback?.notShow(RedConfig.IRedDialogCallback.Reason.SHOWN_BEFORE)
            Logger.d(TAG, "red packet shown before, not show this time")
            return
        }

        // Prevents overlapping popup requests. The flag is cleared when the request's result is
        // handled.
        if (isPopupPending) {
            return
        }
        isPopupPending = true
        PopupRequester.requestPopup(PopupRequestCallback())
    }

    internal class PopupRequestCallback : PopupCallback {
        override fun onSuccess(model: RedPopupModel) {
            Logger.d(TAG, "requestPopup success, $model")
            handlePopupModel(model)
        }

        override fun onFailure() {
            Logger.d(TAG, "requestPopup fail, use default config")
            // A failed request falls back to the defaults, pop true and amount 8, so the dialog is
            // still offered.
            handlePopupModel(RedPopupModel())
        }
    }


    private fun handlePopupModel(model: RedPopupModel) {
        // The flag is cleared before any of the branches below, so every outcome, early returns
        // included, allows a new request.
        isPopupPending = false
        if (!model.pop) {
            // When pop is false the packet is marked as handled, so it is never requested again.
            markShownBefore()
            dialogCallback?.notShow(RedConfig.IRedDialogCallback.Reason.DONE_BEFORE)
            RedMonitor.monitorNotShow(RedConfig.IRedDialogCallback.Reason.DONE_BEFORE)
            return
        }
        // A collected activity returns with no notShow or monitor call, unlike a destroyed or
        // finishing one, which goes to the NO_ACTIVITY branch.
        if (activityRef?.get() == null) {
            return
        }
        activityRef?.get()?.let { acti ->
            if (!acti.isDestroyed && !acti.isFinishing) {
                acti
            } else {
                null
            }
        }?.let {
            RedDialog(it).apply {
                // The amount is scaled by 100, so the default 8 is passed as 800.
                setup(model.amount * 100, this@RedManager)
            }.show()
            markShownBefore()
            dialogCallback?.onShow()
            val js = JSONObject()
            js.put("path", "app")
            RedPackageSDK.onEventV3("new_user_task_show", js)
            val pangrowthConfig = PangrowthManager.getInstance().pangrowthConfig
            val redConfig = pangrowthConfig?.redConfig
            val redPacketConfig = redConfig?.redPacketConfig
            // autoShow is true when any config level is missing or auto-show is on. It is false
            // only when auto-show is explicitly off, which can reach here only through
            // showRedDialog because init returns early in that case.
            val autoShow = (pangrowthConfig == null || redConfig == null || redPacketConfig == null
                    || redPacketConfig.autoShowRedPacket())
            RedMonitor.monitorAutoShow(autoShow)
        }
            ?: run {
                dialogCallback?.notShow(RedConfig.IRedDialogCallback.Reason.NO_ACTIVITY)
                RedMonitor.monitorNotShow(RedConfig.IRedDialogCallback.Reason.NO_ACTIVITY)
            }
    }

    // Remember that the popup was handled so it is not offered again
    private fun markShownBefore() {
        shouldTryShowRed = false
        LuckyCatToBConfigManager.getInstance()
            .appContext.getSharedPreferences("pangrowth_reward", Context.MODE_PRIVATE)?.edit()
            ?.putBoolean("should_try_show_red", false)?.apply()
    }

    override fun onOkClick() {
        dialogCallback?.onOkClick()
        val js = JSONObject()
        js.put("path", "app")
        RedPackageSDK.onEventV3("new_user_task_click", js)
        // A logged-in user gets the reward through receiveRewardAndShow, with fromApp false.
        // Otherwise RedManagerLoginCallback requests it after login with fromApp true.
        if (LuckyCatToBConfigManager.getInstance().isLogin) {
            activityRef?.get()?.let {
                receiveRewardAndShow(it)
            }

        } else {
            activityRef?.get()?.let {
                RedPackageSDK.login(it, hashMapOf(), RedManagerLoginCallback())
            }
        }
    }

    internal class RewardSuccessCallback(
        private val reference: WeakReference<Activity>,
        private val fromApp: Boolean
    ) :
        TaskDoneCallback {
        override fun onSuccess(model: RedDoneModel) {
            // If the activity is gone, destroyed or finishing, neither the result dialog nor the
            // success event is produced.
            reference.get()?.let { acti ->
                if (!acti.isDestroyed && !acti.isFinishing) {
                    acti
                } else {
                    null
                }
            }?.let { acti ->
                RedDoneDialog(acti).showResult(model)
                val js = JSONObject()
                js.put("path", if (fromApp) "app" else "coin")
                // rewardNo 0 is logged as a success, and any other value as a failure.
                js.put("is_success", if (model.rewardNo == 0) 1 else 0)
                RedPackageSDK.onEventV3("new_user_task_success_show", js)
            }
        }

        override fun onFailure() {

        }
    }

    class RedManagerLoginCallback : IRedLoginCallback {
        override fun onSuccess(account: PangrowthAccount) {
            PangrowthSDK.updateAccount(account)
            // This uses the activity stored by the last init or showRedDialog call, not one given
            // to the login.
            activityRef?.get()?.let {
                showRewardPopup(it, true)
            }
        }

        override fun onFailed() {

        }
    }

    fun receiveRewardAndShow(context: Context) {
        if (context is Activity) {
            showRewardPopup(context, false)
        } else {
            Log.e(TAG, "receiveRedPacketAndShowDialog not activity context?")
        }
    }

    /**
     * fromApp changes only the "path" value of the success event, "app" or "coin".
     */
    private fun showRewardPopup(activity: Activity, fromApp: Boolean) {
        val reference = WeakReference(activity)
        TaskDoneRequester.requestTaskDone(RewardSuccessCallback(reference, fromApp))

    }

    override fun onCloseClick() {
        dialogCallback?.onCloseClick()
    }

    override fun onDismiss() {
        dialogCallback?.onDismiss()
    }
}
