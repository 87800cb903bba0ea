/*
 * Shows the outcome of the red-packet task in a full-screen translucent dialog and may offer a
 * rewarded video for extra coins. showResult stores the model, picks the title by reward code, and
 * decides whether the confirm button starts an ad or just closes. When an ad runs,
 * ExcitingAdCallback asks RewardHelper for the reward once the ad reports success. Its inner
 * listener then marks the reward granted, so later success calls are ignored. showResult must run
 * before the confirm button is clicked, because the ad path reads the model with !!.
 */
package com.bytedance.pangrowthsdk.proguard

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bytedance.pangrowthsdk.R
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK
import com.bytedance.ug.sdk.luckycat.api.callback.IExcitingVideoAdCallback
import com.bytedance.ug.sdk.luckycat.api.model.RewardMoney
import org.json.JSONException
import org.json.JSONObject

internal class RedDoneDialog(context: Activity) : Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {
    private var model: RedDoneModel? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null
    private var confirmButton: TextView? = null
    private var closeView: ImageView? = null

    init {
        // Lets the dialog draw under the status bar so the translucent theme covers the whole
        // screen.
        window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        setCanceledOnTouchOutside(false)
        setContentView(R.layout.pangrowth_luckycat_dialog_red_done)
        ownerActivity = context

        bindViews()
    }

    private fun bindViews() {
        titleView = findViewById(R.id.pangrowth_tv_dialog_red_done_title)
        subTitleView = findViewById(R.id.pangrowth_tv_dialog_red_done_sub_title)
        confirmButton = findViewById(R.id.pangrowth_tv_dialog_red_done_btn)
        closeView = findViewById<ImageView>(R.id.pangrowth_dialog_redpacket_close)?.also {
            it.setOnClickListener { dismiss() }
        }
        // The default click starts the ad, logs the click and closes; showResult replaces it with
        // a plain dismiss when no ad is offered.
        confirmButton?.setOnClickListener {
            startVideoAd()
            val params = JSONObject()
            params.put("task_name", "newbie_redpack")
            RedPackageSDK.onEventV3("inspire_ad_again_click", params)
            dismiss()
        }
    }

    private fun startVideoAd() {
        val jsonObject = JSONObject()
        // The same JSON object goes to the ad start and, through ExcitingAdCallback, to the reward
        // request.
        jsonObject.put("task_key", model!!.adTaskKey)
        jsonObject.put("amount", model!!.adAmount)
        jsonObject.put("ad_rit", model!!.adRit.toString())
        jsonObject.put("ad_alias_position", "box")
        RedPackageSDK.startExcitingVideoAd(ownerActivity, model!!.adRit.toString(), "box", model!!.adTaskKey, model!!.adAmount, jsonObject, ExcitingAdCallback(jsonObject))
    }

    fun showResult(model: RedDoneModel) {
        this.model = model
        if (model.rewardNo == 0) {
            subTitleView?.visibility = View.GONE
            // Index 6 is the '+', so for rewardAmount 50 the "+50" and the coin suffix turn red
            // while the prefix keeps the default color.
            val span = SpannableString("恭喜你获得 +" + model.rewardAmount + "金币")
            span.setSpan(ForegroundColorSpan(Color.parseColor("#FF4242")), 6, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            titleView?.text = span
            show()
        } else if (model.rewardNo == 10012) {
            subTitleView?.visibility = View.VISIBLE
            titleView?.text = "你已领取过新人红包"
            show()
        } else if (model.rewardNo == 10009) {
            subTitleView?.visibility = View.VISIBLE
            titleView?.text = model.rewardTips
            show()
        } else {
            Toast.makeText(context, model.rewardTips, Toast.LENGTH_SHORT).show()
        }

        // The ad offer needs all of these: a code other than 10009, showAd true, a non-empty task
        // key, a non-zero rit and a positive amount. For example, adAmount 100 with rit 0 still
        // falls back to a plain OK button.
        if (model.rewardNo == 10009 || !model.showAd || model.adTaskKey.isEmpty() || model.adRit == 0 || model.adAmount <= 0) {
            confirmButton?.text = "好的"
            confirmButton?.setOnClickListener { dismiss() }
        } else {
            confirmButton?.text = "看视频再领最高" + model.adAmount + "金币"

            val params = JSONObject()
            params.put("task_name", "newbie_redpack")
            RedPackageSDK.onEventV3("inspire_ad_again_show", params)
        }
    }

    private inner class ExcitingAdCallback(private val params: JSONObject) : IExcitingVideoAdCallback {
        /**
         * Written by the reward listener and read in onSuccess; volatile keeps the flag visible
         * across threads.
         */
        @Volatile
        private var rewardGranted = false

        fun setRewardGranted(granted: Boolean) {
            this.rewardGranted = granted
        }

        override fun onSuccess(requestReward: Boolean) {
            // Once a reward has been granted, further success reports send no second request.
            if (rewardGranted) {
                return
            }
            if (!requestReward) {
                return
            }
            RewardHelper.requestReward(model!!.adTaskKey, params, ExcitingRewardListener())
        }

        /**
         * Failures to start the ad are only logged.
         */
        override fun onFailed(errorCode: Int, detailErrorCode: Int, errorMsg: String) {
            val errorResult = JSONObject()
            try {
                errorResult.put("error_code", errorCode)
                errorResult.put("error_msg", "start exciting video ad error")
                errorResult.put("detail_error_cde", detailErrorCode)
                errorResult.put("detail_error_msg", errorMsg)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            Log.e(TAG, "start exciting video ad error, error info = $errorResult")
        }

        private inner class ExcitingRewardListener : ExcitingRewardCallback {
            override fun onSuccess(reward: RewardMoney) {
                this@ExcitingAdCallback.setRewardGranted(true)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                // 失败时不做处理
            }
        }

    }

    companion object {
        private const val TAG = "RedDoneDialog"
    }
}
