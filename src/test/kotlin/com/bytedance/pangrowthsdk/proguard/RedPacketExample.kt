package com.bytedance.pangrowthsdk.proguard

import android.app.Activity
import com.bytedance.framwork.core.apm.SDKMonitorUtils
import com.bytedance.pangrowthsdk.PangrowthSDK
import com.bytedance.pangrowthsdk.config.PangrowthConfig
import com.bytedance.pangrowthsdk.config.RedConfig
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK
import com.bytedance.reward.custom_task.api.IMultiTimeTaskCallback
import com.bytedance.reward.custom_task.api.IOneTimeTaskCallback
import com.bytedance.reward.custom_task.api.TaskProgress
import com.bytedance.reward.custom_task.api.TaskStatus
import com.zenvolix.TestSupport
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import standin.RedPacketServer
import standin.SignInStandIn
import java.nio.file.Paths

/**
 * Does the Pangrowth SDK's part against the local red-packet server stand-in and prints each step:
 * init, the new-user red packet (open, sign-in, coins, reward video), a one-time and a multi-time
 * custom task. Not part of the test suite: run it with `mvn -B test -Dtest=RedPacketExample`
 * (`-Dredpacket.data=FILE` for other server data).
 */
@RunWith(RobolectricTestRunner::class)
class RedPacketExample {
    @Test
    fun run() {
        // Relative to the working directory, so the run is meant to start from the project root;
        // -Dredpacket.data replaces it.
        val data = System.getProperty("redpacket.data") ?: "src/test/resources/standin/red_packet.json"
        RedPacketServer(Paths.get(data)).use { server ->
            System.setProperty("luckycat.base.url", server.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            PangrowthSDK.init(app, PangrowthConfig(RedConfig("318119", SignInStandIn(true), RedLogServiceImpl(),
                RedConfig.RedPacketConfig(true))))
            RedManager.init(app)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            RedManager.showRedDialog(activity, object : RedConfig.IRedDialogCallback {
                override fun notShow(reason: RedConfig.IRedDialogCallback.Reason) = step("notShow", "$reason")
                override fun onShow() = step("onShow", "")
                override fun onOkClick() = step("onOkClick", "")
                override fun onCloseClick() = step("onCloseClick", "")
                override fun onDismiss() = step("onDismiss", "")
            })
            // The red packet dialog comes up only after the popup request is answered, so the
            // looper is run until it shows.
            TestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            step("red packet", dialogTexts())
            TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "开")
            // Waits for a different dialog to replace the red packet dialog.
            TestSupport.idleUntil { ShadowDialog.getLatestDialog() !is RedDialog && ShadowDialog.getLatestDialog()?.isShowing == true }
            step("signed in, red packet taken", dialogTexts())
            TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "看视频再领最高500金币")
            step("reward video", dialogTexts())
            TestSupport.click(ShadowDialog.getLatestDialog().window!!.decorView, "关闭")
            // After the video is closed, the last monitor record carries the reward result.
            step("video closed", SDKMonitorUtils.getRecords().last())

            // Counts both success and failure answers, so the wait below ends whichever way each
            // task goes.
            var answered = 0
            CustomTaskManager.requestOneTimeTaskWithToast("read_article", true, object : IOneTimeTaskCallback {
                override fun onSuccess(taskStatus: TaskStatus) { answered++; step("one-time task read_article", "status ${taskStatus.statusCode}") }
                override fun onFailed(errCode: Int, errMsg: String) { answered++; step("one-time task failed", "$errCode $errMsg") }
            })
            // The step value 2 is what the report request sends for this task.
            CustomTaskManager.requestMultiTimeTaskWithToast("watch_videos", true, 2, object : IMultiTimeTaskCallback {
                override fun onSuccess(taskProgress: TaskProgress) { answered++; step("multi-time task watch_videos",
                    "at ${taskProgress.stepValue} of ${taskProgress.currentTargetValue}, unreceived ${taskProgress.rewardUnreceivedCount}") }
                override fun onFailed(errCode: Int, errMsg: String) { answered++; step("multi-time task failed", "$errCode $errMsg") }
            })
            // Throws after about five seconds if either callback never comes.
            TestSupport.idleUntil { answered == 2 }
            step("server was sent", server.requests().joinToString("\n   "))
            step("events", RedPackageSDK.getRecords().joinToString("\n   "))
        }
    }

    private fun step(name: String, shows: String) = println("== $name: $shows")

    private fun dialogTexts() = TestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView).toString()
}
