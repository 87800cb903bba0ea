/*
 * Launch screen that holds startup until the user accepts the agreement, then starts SDKs,
 * requests ad configuration and shows a splash ad before routing to the homepage.
 * showAgreementDialog either shows the consent dialog or goes straight to appInit, which requests
 * the ad config and then calls loadSplash. The canJump field is shared by the lifecycle callbacks,
 * the ad listener and the timer. Together with the stored agreement flag, it decides whether
 * jumpToHomepage navigates now or only arms the next attempt.
 */
package com.zenvolix.app.ui.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.arialyy.aria.core.Aria
import com.baidu.mobads.action.BaiduAction
import com.zenvolix.R
import com.zenvolix.databinding.ActivitySplashBinding
import com.zenvolix.util.OAIDSDKHelper
import com.brarelor.ad.IceNormalAd
import com.brarelor.adshell.IceAdSdk
import com.brarelor.adshell.adcore.AdParams
import com.brarelor.adshell.adcore.IceAdListener
import com.brarelor.baselib.BaseApplication
import com.brarelor.baselib.base.ImmersiveBaseActivity
import com.brarelor.baselib.common.dialog.CommonAgreeDialog
import com.brarelor.baselib.http.CommonHeaderInterceptor
import com.brarelor.baselib.location.LocationManager
import com.brarelor.baselib.statistic.StatisticUtils
import com.brarelor.baselib.utils.BaseLibSharedPUtils
import com.brarelor.baselib.utils.PackageUtils
import com.brarelor.baselib.utils.ResUtils
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : ImmersiveBaseActivity() {

    companion object {
        const val SP_KEY_AGREEMENT = "sp_key_agreement"
    }

    var mSplash: IceNormalAd? = null
    private val mHandler = Handler()
    /**
     * Set true on resume and by the fallback timer, false on pause. A jump attempted while it is
     * false only sets it true, so the next attempt goes through.
     */
    private var canJump = false
    private var mSplashContainer: FrameLayout? = null

    /**
     * Forces the flag true first, so the timed fallback navigates even if no resume has happened,
     * provided the agreement was accepted.
     */
    private val mRunnable = Runnable {
        canJump = true
        jumpToHomepage()
    }
    private var mAgreeDialog: CommonAgreeDialog? = null

    override fun getBinding(): ViewBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        showAgreementDialog()
    }

    private fun hasNewTaskFlag(intent: Intent?): Boolean {
        return intent != null && intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK == Intent.FLAG_ACTIVITY_NEW_TASK
    }

    private fun initView() {
        mSplashContainer = findViewById(R.id.frame_splash_ad)
    }

    override fun onResume() {
        super.onResume()
        // onPause cleared the flag, so if it is true here, a jump was requested while paused and
        // is completed now.
        if (canJump()) {
            jumpToHomepage()
        }
        canJump = true
    }

    override fun onPause() {
        super.onPause()
        canJump = false
    }

    override fun isNeedFitWindows(): Boolean {
        return false
    }

    override fun onBackPressed() {
        //防止用户点击返回键绕过该页面
    }

    private fun showAgreementDialog() {
        // The flag defaults to true, meaning consent has not been given. Confirming stores false,
        // so the dialog appears only until it is accepted once.
        if (BaseLibSharedPUtils.getValue(SP_KEY_AGREEMENT, true)) {
            var agreement = ResUtils.getString(R.string.agreement)
            agreement =
                agreement.replace("_APP_NAME_", ResUtils.getString(R.string.app_name))
            mAgreeDialog =
                CommonAgreeDialog(
                    this, agreement,
                    ResUtils.getString(R.string.app_name)
                )
            mAgreeDialog!!.setOnDialogClickListener(object :
                CommonAgreeDialog.IDialogClickListener {
                override fun onConfirmClick() {
                    // Stored before initialization and appInit, because canJump() reads this flag
                    // and would block every jump while it is still true.
                    BaseLibSharedPUtils.setValue(SP_KEY_AGREEMENT, false)
                    // 耗时任务初始化
                    BaseApplication.getApplication()?.initLibs()
                    appInit()
                }

                override fun onCancelClick() {
                    // Declining closes the screen without initializing anything or loading the ad.
                    finish()
                }
            })
            mAgreeDialog!!.show()
        } else appInit()
    }

    private fun appInit() {
        // Kept as a lambda so it can run after the device ID lookup on both the success and the
        // failure path, or immediately below Android 10.
        val req = {
            IceAdSdk.getInstance().fetchAdConfig(
                LocationManager.getInstance().getLocation("city"),
                LocationManager.getInstance().getLocation("district"),
                LocationManager.getInstance().getLocation("province")
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            OAIDSDKHelper(object :
                OAIDSDKHelper.OAIDCallbackListener {
                override fun oaidGetSuccess(
                    oaid: String?,
                    vaid: String?,
                    aaid: String?,
                    isLimited: Boolean
                ) {
                    // A null oaid leaves the header value as it was; the config request is sent
                    // either way.
                    oaid?.let { CommonHeaderInterceptor.OAID = it }
                    req()
                }

                override fun oaidGetFail(errorCode: Int, errorMsg: String) {
                    req()
                }

            }).getDeviceIds(this)
        } else req()

        // This runs right after the ID lookup is started, without waiting for its callback.
        initSdks()
        UMConfigure.submitPolicyGrantResult(this, true)
        if (PackageUtils.isBaiduChannel(this)) {
            BaiduAction.setPrivacyStatus(1)
            BaiduAction.enableClip(true)
        }
        loadSplash()
    }

    private fun initSdks() {
        Aria.init(this)
    }

    fun delayedHide() {
        // Fallback used when the ad fails: the homepage opens 1.5 seconds later.
        mHandler.postDelayed(mRunnable, 1500)
    }

    private fun simpleAD() {
    }

    private fun loadSplash() {
        lifecycleScope.launch {
            // Waits 150 ms before building the ad. An existing IceNormalAd instance is reused.
            delay(150)
            if (mSplash == null) {
                mSplash = IceNormalAd()
            }
            val adParams = AdParams.Builder()
                .setAdContainer(mSplashContainer)
                .setPlaceId("splash")
                .build()

            mSplash!!.loadAd(this@SplashActivity, adParams, object : IceAdListener {
                override fun onAdShow(source: String) {
                }

                override fun onAdClicked(source: String) {
                    StatisticUtils.onUMEvent(
                        "ad_splash",
                        source, "click"
                    )
                }

                override fun onAdDismiss(source: String) {
                    // If the activity is paused when the ad closes, this only arms the flag, and
                    // onResume performs the navigation.
                    jumpToHomepage()
                    StatisticUtils.onUMEvent(
                        "ad_splash",
                        source, "dismiss"
                    )
                }

                override fun onError() {
                    delayedHide()
                }

                override fun onTemplateAdRender(view: View) {

                }
            })
        }
    }

    fun jumpToHomepage() {
        // Example: the ad is dismissed while the user is away, so canJump is false and only
        // becomes true. On return, onResume finds it true, navigates and finishes this screen.
        if (canJump()) {
            ARouter.getInstance()
                .build("/hgfc/homepage")
                .navigation()
            finish()
        } else canJump = true
    }

    private fun canJump(): Boolean {
        // Navigation needs both the runtime flag and a stored agreement value of false.
        return canJump && !BaseLibSharedPUtils.getValue(
            SP_KEY_AGREEMENT,
            true
        )
    }
}
