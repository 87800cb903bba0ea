package com.bytedance.pangrowthsdk.proguard

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.bytedance.framwork.core.apm.SDKMonitorUtils
import com.bytedance.pangrowthsdk.PangrowthSDK
import com.bytedance.pangrowthsdk.R
import com.bytedance.pangrowthsdk.config.PangrowthConfig
import com.bytedance.pangrowthsdk.config.RedConfig
import com.bytedance.pangrowthsdk.config.RedConfig.IRedDialogCallback.Reason
import com.bytedance.pangrowthsdk.luckycat.api.RedPackageSDK
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount
import com.bytedance.reward.custom_task.api.IMultiTimeTaskCallback
import com.bytedance.reward.custom_task.api.IOneTimeTaskCallback
import com.bytedance.reward.custom_task.api.TaskProgress
import com.bytedance.reward.custom_task.api.TaskStatus
import com.bytedance.ug.product.luckycat.impl.config.LuckyCatToBConfigManager
import com.sun.net.httpserver.HttpServer
import com.zenvolix.TestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.RedPacketServer
import standin.SignInStandIn
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RedPacketTest {
    /**
     * Each test works on its own temporary copy of the server data, so rewriting or deleting it
     * never touches the resource.
     */
    private val defaultData = javaClass.getResource("/standin/red_packet.json")!!.readText()
    private val data = File.createTempFile("red_packet", ".json").apply { writeText(defaultData) }
    private val server = RedPacketServer(data.toPath())
    private val calls = mutableListOf<String>()
    private val callback = object : RedConfig.IRedDialogCallback {
        override fun notShow(reason: Reason) { calls += "notShow:$reason" }
        override fun onShow() { calls += "show" }
        override fun onOkClick() { calls += "ok" }
        override fun onCloseClick() { calls += "close" }
        override fun onDismiss() { calls += "dismiss" }
    }
    private lateinit var activity: Activity

    @Before
    fun start() {
        // The server is new for each test, so its base URL is set again each time.
        System.setProperty("luckycat.base.url", server.baseUrl())
        start(SignInStandIn(true))
    }

    /** The SDK's start; the popup flag a shown red packet leaves in RedManager is cleared. */
    private fun start(accountService: IAccountService) {
        val app = RuntimeEnvironment.getApplication()
        PangrowthSDK.init(app, PangrowthConfig(RedConfig("318119", accountService, RedLogServiceImpl(), null)))
        // Each start is logged out, so the isLogin checks only pass after a sign-in in that test.
        LuckyCatToBConfigManager.getInstance().setAccount(null)
        // Reaches a private field by name; renaming it makes every test fail here with
        // NoSuchFieldException.
        RedManager::class.java.getDeclaredField("isPopupPending").apply { isAccessible = true }.setBoolean(RedManager, false)
        RedManager.init(app)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stop() {
        server.close()
        data.delete()
    }

    private fun latest(): Dialog? = ShadowDialog.getLatestDialog()

    private fun showRedDialog(): Dialog {
        RedManager.showRedDialog(activity, callback)
        // Only a RedDialog counts, so a done dialog still on screen does not end the wait.
        TestSupport.idleUntil { latest() is RedDialog && latest()!!.isShowing }
        return latest()!!
    }

    private fun waitForDoneDialog(): Dialog {
        TestSupport.idleUntil { latest() is RedDoneDialog && latest()!!.isShowing }
        return latest()!!
    }

    /** Runs [block] against a server that answers every request with [body] instead of the stand-in. */
    private fun answering(body: String, block: () -> Unit) {
        // Port 0 lets the system pick a free port, bound to loopback only.
        val plain = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        plain.createContext("/") { exchange ->
            val bytes = body.toByteArray()
            // The length is the byte count, which differs from the character count for non-ASCII
            // bodies.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        plain.start()
        System.setProperty("luckycat.base.url", "http://${plain.address.hostString}:${plain.address.port}")
        try {
            block()
        } finally {
            plain.stop(0)
            System.setProperty("luckycat.base.url", server.baseUrl())
        }
    }

    @Test
    fun redPacketSignInCoinsAndRewardVideo() {
        // Closed: the callback hears the close, then the dismissal
        showRedDialog().findViewById<View>(R.id.pangrowth_dialog_red_close).performClick()
        // Runs posted work so the dismissal reaches the callback before the check.
        TestSupport.idleFor(1)
        assertEquals(listOf("show", "close", "dismiss"), calls)
        // A fresh install: opened, signed in, coins, reward video
        calls.clear()
        // Cleared before start() so the restarted SDK finds no earlier reward state.
        activity.getSharedPreferences("pangrowth_reward", 0).edit().clear().commit()
        start(SignInStandIn(true))
        val red = showRedDialog()
        assertEquals(listOf("新人红包\n5元", "开"), TestSupport.texts(red.window!!.decorView))
        TestSupport.click(red.window!!.decorView, "开")
        val done = waitForDoneDialog()
        assertEquals(listOf("show", "ok", "dismiss"), calls)
        assertTrue(LuckyCatToBConfigManager.getInstance().isLogin)
        assertEquals(listOf("恭喜你获得 +3000金币", "看视频再领最高500金币"), TestSupport.texts(done.window!!.decorView))
        TestSupport.click(done.window!!.decorView, "看视频再领最高500金币")
        TestSupport.click(latest()!!.window!!.decorView, "关闭")
        TestSupport.idleUntil { SDKMonitorUtils.getRecords().last().let { "get_reward_result" in it && "code=0" in it } }
        // Two reads, then one post; the second read is the popup request checked next.
        assertEquals(listOf("GET", "GET", "POST"), server.requests().map { it.substringBefore(" ") })
        assertTrue(server.requests()[1].contains("/task/redpack_popup?aid=318119&pangrowth_luckycat_version_code=1021"))
        assertTrue(RedPackageSDK.getRecords().any { it.startsWith("new_user_task_success_show {\"path\":\"app\",\"is_success\":1") })
    }

    @Test
    fun notShowReasons() {
        activity.finish()
        RedManager.showRedDialog(activity, callback)
        // Each call ends in one notShow, so the size of calls tells how many calls have answered.
        TestSupport.idleUntil { calls.isNotEmpty() }
        start(SignInStandIn(true))
        // The popup answer now says not to pop, giving DONE_BEFORE on the next call.
        data.writeText(defaultData.replace("\"is_pop\": true", "\"is_pop\": false"))
        RedManager.showRedDialog(activity, callback)
        TestSupport.idleUntil { calls.size == 2 }
        // Init alone, without start(), leaves the popup flag as it is, and the next call gives
        // SHOWN_BEFORE.
        RedManager.init(RuntimeEnvironment.getApplication())
        RedManager.showRedDialog(activity, callback)
        assertEquals(listOf("notShow:NO_ACTIVITY", "notShow:DONE_BEFORE", "notShow:SHOWN_BEFORE"), calls)
        // Three calls give three reasons, but the server sees only two requests.
        assertEquals(2, server.requests().size)
    }

    @Test
    fun aRedPacketNotShownLeavesNoRequestPending() {
        activity.finish()
        RedManager.showRedDialog(activity, callback)
        TestSupport.idleUntil { calls.isNotEmpty() }
        // The finished activity cannot show a dialog, so a new one is started.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        answering("{\"err_no\":0,\"data\":{\"is_pop\":false}}") {
            RedManager.showRedDialog(activity, callback)
            TestSupport.idleUntil { calls.size == 2 }
        }
        // The first call ends once with NO_ACTIVITY; nothing pending from it adds a later answer.
        assertEquals(listOf("notShow:NO_ACTIVITY", "notShow:DONE_BEFORE"), calls)
    }

    @Test
    fun nonJsonAnswersEndInFailures() {
        val results = mutableListOf<String>()
        val oneTime = object : IOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus) { results += "status ${taskStatus.statusCode}" }
            override fun onFailed(errCode: Int, errMsg: String) { results += "failed $errCode $errMsg" }
        }
        val multiTime = object : IMultiTimeTaskCallback {
            override fun onSuccess(taskProgress: TaskProgress) { results += "at ${taskProgress.stepValue}" }
            override fun onFailed(errCode: Int, errMsg: String) { results += "failed $errCode $errMsg" }
        }
        LuckyCatToBConfigManager.getInstance().setAccount(PangrowthAccount())
        // A non-JSON body: every task callback must fail, and the red packet must still show.
        answering("<html>error</html>") {
            CustomTaskRequester.queryOneTimeTask("read_article", oneTime)
            CustomTaskRequester.reportOneTimeTask("read_article", oneTime)
            CustomTaskRequester.queryMultiTimeTask("watch_videos", multiTime)
            CustomTaskRequester.reportMultiTimeTask("watch_videos", 1, multiTime)
            TestSupport.idleUntil { results.size == 4 }
            val red = showRedDialog()
            assertEquals("新人红包\n8元", TestSupport.texts(red.window!!.decorView)[0])
            TestSupport.click(red.window!!.decorView, "开")
            TestSupport.idleUntil { SDKMonitorUtils.getRecords().last().let { "red_done_result" in it && "code=-1" in it } }
        }
        assertEquals(List(4) { "failed -100 response illegal" }, results)
    }

    @Test
    fun failedRequestsFallBackToDefaultRedPacketAndShowNoCoins() {
        data.delete()
        LuckyCatToBConfigManager.getInstance().setAccount(PangrowthAccount())
        val red = showRedDialog()
        assertEquals("新人红包\n8元", TestSupport.texts(red.window!!.decorView)[0])
        TestSupport.click(red.window!!.decorView, "开")
        TestSupport.idleUntil { SDKMonitorUtils.getRecords().last().let { "red_done_result" in it && "code=-1" in it } }
        // Gives a done dialog time to appear; none may, so the red packet dialog stays the latest.
        TestSupport.idleFor(100)
        assertTrue(latest() is RedDialog)
        assertEquals(2, server.requests().size)
    }

    @Test
    fun customTasksQueryAndReport() {
        val results = mutableListOf<String>()
        val eventsBefore = RedPackageSDK.getRecords().size
        val oneTime = object : IOneTimeTaskCallback {
            override fun onSuccess(taskStatus: TaskStatus) { results += "status ${taskStatus.statusCode}" }
            override fun onFailed(errCode: Int, errMsg: String) { results += "failed $errCode $errMsg" }
        }
        val multiTime = object : IMultiTimeTaskCallback {
            override fun onSuccess(taskProgress: TaskProgress) {
                results += "at ${taskProgress.stepValue}/${taskProgress.currentTargetValue} unreceived ${taskProgress.rewardUnreceivedCount}"
            }
            override fun onFailed(errCode: Int, errMsg: String) { results += "failed $errCode $errMsg" }
        }
        CustomTaskManager.requestOneTimeTaskWithToast("read_article", true, oneTime)
        TestSupport.idleUntil { results.size == 1 }
        // With the toast flag true, a finished one-time task shows this toast.
        assertEquals("已完成，请到任务首页领取金币", ShadowToast.getTextOfLatestToast())
        CustomTaskManager.requestMultiTimeTaskWithToast("watch_videos", false, 2, multiTime)
        TestSupport.idleUntil { results.size == 2 }
        CustomTaskManager.requestMultiTimeTask("watch_videos", multiTime)
        TestSupport.idleUntil { results.size == 3 }
        CustomTaskManager.requestOneTimeTask("busy_task", oneTime)
        TestSupport.idleUntil { results.size == 4 }
        assertEquals(listOf("status 1", "at 3/5 unreceived 1", "at 3/5 unreceived 1", "failed 500 server busy"), results)
        // Only tasks that succeeded log a completion event; busy_task does not.
        assertEquals(listOf("read_article", "watch_videos"), RedPackageSDK.getRecords().drop(eventsBefore)
            .filter { it.startsWith("customize_task_complete") }.map { it.substringAfter("task_name\":\"").substringBefore("\"") })
        // The report sends the step value given to the call, here 2.
        assertTrue(server.requests().contains("POST /luckycat/open/v1/custom/report_progress?aid=318119&pangrowth_luckycat_version_code=1021&pangrowth_luckycat_version_name=1.0.2.1 {\"task_key\":\"watch_videos\",\"step_value\":2}"))
    }

    @Test
    fun logServiceAddsCommonParamsAndLoginWrapperLeadsToReward() {
        start(AccountServiceWrapper(SignInStandIn(true)))
        val monitorBefore = SDKMonitorUtils.getRecords().size
        // Login through the wrapper signs in and leads to the done dialog, like opening the red
        // packet.
        RedPackageSDK.login(activity, hashMapOf("enter_from" to "pangle_red_packet"), null)
        val done = waitForDoneDialog()
        assertTrue(LuckyCatToBConfigManager.getInstance().isLogin)
        assertEquals("恭喜你获得 +3000金币", TestSupport.texts(done.window!!.decorView)[0])
        // The log service adds the version fields, app id and login state to each event.
        assertEquals("new_user_task_success_show {\"path\":\"coin\",\"is_success\":1,\"pangrowth_luckycat_version\":\"1.0.1.0\"," +
            "\"pangrowth_luckycat_version_code\":\"1021\",\"pangrowth_luckycat_version_name\":\"1.0.2.1\",\"app_id\":\"318119\",\"is_loggedin\":1}",
            RedPackageSDK.getRecords().last())
        // Null extras still get the common version parameter; the last field is printed as null.
        RedLogServiceImpl().onMonitorEvent("custom_event", null, null)
        val monitored = SDKMonitorUtils.getRecords().drop(monitorBefore)
        assertTrue(monitored[0], monitored[0].startsWith("318119 red_done_result {") && "pangrowth_luckycat_version=1021" in monitored[0])
        assertEquals("318119 custom_event {pangrowth_luckycat_version=1021} null", monitored[1])
    }
}
