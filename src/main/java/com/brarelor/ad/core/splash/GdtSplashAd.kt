/*
 * Fetches and shows a GDT splash ad in the base class's container with one call, passing 3000 as
 * the SDK's timeout argument. SDK callbacks map onto the shared BaseRealAd handlers, tagged "gdt".
 * Only dismissal, no-ad, click and exposure are forwarded; the present, tick and loaded callbacks
 * only log.
 */
package com.brarelor.ad.core.splash

import android.app.Activity
import android.content.Context
import com.brarelor.adshell.adcore.BaseRealAd
import com.brarelor.adshell.http.ADDataBean
import com.brarelor.baselib.utils.Logger
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

class GdtSplashAd(adSource:ADDataBean.ListAd):BaseRealAd(adSource) {
    override fun onLoadAd(activity: Activity) {
        // A finishing activity or a missing container returns at once, without calling
        // handleError.
        if (activity.isFinishing){
            return
        }
        if (mAdContainer == null){
            return
        }
        val ad = SplashAD(activity, mPlaceId, object :SplashADListener {
            override fun onADDismissed() {
                Logger.d("TX SplashAd onADDismissed")
                handleAdDismiss("gdt")
            }

            override fun onNoAD(adError: AdError) {
                Logger.d("TX SplashAd onNoAD : ${adError.errorMsg}")
                handleError()
            }

            override fun onADPresent() {
                Logger.d("TX SplashAd onADPresent")
                // The show is reported once, on exposure.
            }

            override fun onADClicked() {
                Logger.d("TX SplashAd onADClicked")
                handleAdClicked("gdt")
            }

            override fun onADTick(millis: Long) {
                Logger.d("TX SplashAd onADTick")
            }

            override fun onADExposure() {
                Logger.d("TX SplashAd onADExposure")
                handleAdShow("gdt")
            }

            override fun onADLoaded(millis: Long) {
                Logger.d("TX SplashAd onADLoaded")
            }

        }, 3000)
        // fetchAndShowIn both loads and displays, so there is no separate show step as in the
        // BeiZi class.
        ad.fetchAndShowIn(mAdContainer)
    }

    /**
     * There is nothing to release, because the SplashAD exists only as a local inside onLoadAd.
     */
    override fun onDestroy() {

    }
}
