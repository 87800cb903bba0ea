/*
 * Loads a GDT unified interstitial ad for an activity and reports its events to the shared
 * BaseRealAd handlers, tagged "gdt". The ad is kept in mGdtAd so that the listener can call show
 * on it when the receive callback arrives. loadAD starts the request. Unlike the splash classes,
 * this one uses no container.
 */
package com.brarelor.ad.core.table

import android.app.Activity
import com.brarelor.adshell.adcore.BaseRealAd
import com.brarelor.adshell.debug.AdLog
import com.brarelor.adshell.http.ADDataBean
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.comm.util.AdError

class GdtTableAd(adSource: ADDataBean.ListAd):BaseRealAd(adSource){

    /**
     * Stored as a field because the listener has to reach the instance. It is assigned before
     * loadAD runs, so onADReceive finds it set.
     */
    private var mGdtAd: UnifiedInterstitialAD? = null
    override fun onLoadAd(activity: Activity?) {
        if (activity == null || activity.isFinishing){
            return
        }
        AdLog.d("GDT TABLE AD")
        mGdtAd = UnifiedInterstitialAD(activity,mPlaceId,object :UnifiedInterstitialADListener{
            override fun onADReceive() {
                AdLog.d("GDT TABLE onADReceive")
                // Shows the ad as soon as it is received, with no separate caller step.
                mGdtAd?.show()
                handleAdShow("gdt")
            }

            override fun onVideoCached() {
                AdLog.d("GDT TABLE onVideoCached")
            }

            // A missing ad and a render failure both lead to handleError.
            override fun onNoAD(adError: AdError) {
                handleError()
                AdLog.d("GDT TABLE onNoAD error: ${adError.errorMsg}")
            }

            override fun onADOpened() {
                AdLog.d("GDT TABLE onADOpened")
            }

            override fun onADExposure() {
                handleAdShow("gdt")
            }

            override fun onADClicked() {
                handleAdClicked("gdt")
                AdLog.d("GDT TABLE onADClicked")
            }

            override fun onADLeftApplication() {
            }

            override fun onADClosed() {
                // Closing the interstitial is reported as a dismissal.
                handleAdDismiss("gdt")
            }

            override fun onRenderSuccess() {
            }

            override fun onRenderFail() {
                handleError()
            }

        })
        mGdtAd?.loadAD()
    }

    override fun onDestroy() {
    }
}
