/*
 * Loads a BeiZi splash ad into the base class's container and sends its lifecycle events to the
 * shared BaseRealAd handlers, tagged "beizi". onLoadAd builds the SplashAd with a listener and a
 * total time, requests content sized to the screen, and shows it in mAdContainer only after the
 * load callback fires. onDestroy cancels the ad using the context saved during loading.
 */
package com.brarelor.ad.core.splash

import android.app.Activity
import android.content.Context
import android.util.Log
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.brarelor.adshell.adcore.BaseRealAd
import com.brarelor.adshell.http.ADDataBean
import com.brarelor.baselib.device.DeviceUtil
import com.brarelor.baselib.utils.Logger

class BeiZiSplashAd(adSource:ADDataBean.ListAd):BaseRealAd(adSource)  {
    private var splashAd:SplashAd?= null
    /**
     * Total time in milliseconds, passed as the last SplashAd constructor argument.
     */
    private val mTotalTime = 5000L
    private var context:Context? = null
    override fun onLoadAd(activity: Activity?) {
        // Saved before the checks below so that onDestroy can pass it to cancel.
        context = activity
        if (activity == null || activity.isFinishing || mAdContainer == null){
            return
        }
        Logger.d("BeiZisDemo", "BeiZiSplashAd mPlaceId = $mPlaceId")
        splashAd = SplashAd(activity, null, mPlaceId, object : AdListener {
            override fun onAdLoaded() {
                Logger.d("BeiZisDemo", "onAdLoaded")
                // The ad is shown here rather than right after loadAd, so the container gets the
                // view only once content has loaded.
                splashAd?.show(mAdContainer)
            }
            override fun onAdShown() {
                Logger.d("BeiZisDemo", "onAdShown")
                handleAdShow("beizi")
            }
            override fun onAdFailedToLoad(errorCode: Int) {
                Logger.d("BeiZisDemo", "onAdFailedToLoad:$errorCode")
                handleError()
            }
            override fun onAdClosed() {
                Logger.d("BeiZisDemo", "onAdClosed")
                handleAdDismiss("beizi")
            }
            override fun onAdClicked() {
                Logger.d("BeiZisDemo", "onAdClick")
                handleAdClicked("beizi")
            }
            override fun onAdTick(millisUnitFinished: Long) {

            }
        }, mTotalTime)
        // Requests the full screen width and the screen height less 100, both in dp. For example,
        // a 360x780 dp screen requests 360x680.
        splashAd?.loadAd(DeviceUtil.getScreenWidthDp(activity).toInt(), (DeviceUtil.getScreenHeightDp(activity) - 100).toInt())
        if (splashAd != null) {
            splashAd!!.setSplashClickEyeListener(object : SplashAd.SplashClickEyeListener {
                override fun onSplashClickEyeAnimationFinish() {
                    Log.i("BeiZisDemo", "onSplashClickEyeAnimationFinish")
                }

                override fun isSupportSplashClickEye(isSupport: Boolean) {
                    Log.i("BeiZisDemo", "isSupportSplashClickEye isSupport == $isSupport")
                }
            })
        }
    }

    override fun onDestroy() {
        // Cancels only when onLoadAd got far enough to create the ad.
        if (splashAd != null){
            splashAd!!.cancel(context)
        }
    }
}
