/*
 * Loads a template ad from the GDT SDK into the container inherited from BaseRealAd and passes the
 * SDK callbacks on to the base-class handlers. onLoadAd runs only when the activity is live and a
 * container exists. It builds a NativeExpressAD at full width and automatic height, then starts
 * loading. When ads arrive, the first view replaces any earlier one: that view is rendered,
 * detached from its old parent and placed in the container, which is made visible. A render
 * failure and a no-ad result both end in handleError.
 */
package com.brarelor.ad.core.newstemplate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.brarelor.adshell.adcore.BaseRealAd
import com.brarelor.adshell.http.ADDataBean
import com.brarelor.baselib.utils.Logger
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.comm.util.AdError

class GdtTemplateAd(adSource: ADDataBean.ListAd): BaseRealAd(adSource) {

    /**
     * The view currently shown; the next successful load destroys it before replacing it.
     */
    private var mNativeExpressADView: NativeExpressADView ? = null

    override fun onLoadAd(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        if (mAdContainer == null) return
        Logger.d("GDT TEMPLATE")
        //创建ad
        var adSize = ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT)
        var  gdt = NativeExpressAD(activity, adSize, mPlaceId, object: NativeExpressAD.NativeExpressADListener{
            override fun onADLoaded(list: MutableList<out NativeExpressADView>) {
                Logger.d("GDT TEMPLATE onADLoaded")
                if (mNativeExpressADView != null) {
                    mNativeExpressADView?.destroy()
                }
                // Only the first returned view is used; any others in the list are ignored.
                if (list.isNotEmpty()) {
                    mNativeExpressADView = list[0]
                    mNativeExpressADView?.render()
                    try {
                        // A view can have only one parent, so clearing its old parent first lets
                        // addView below succeed.
                        if (mNativeExpressADView?.parent != null) {
                            (mNativeExpressADView?.parent as ViewGroup).removeAllViews()
                        }
                        mAdContainer.removeAllViews()
                        mAdContainer.visibility = View.VISIBLE
                        mAdContainer.addView(mNativeExpressADView as View)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onRenderFail(view: NativeExpressADView) {
                handleError()
                Logger.d("GDT TEMPLATE onRenderFail error: ${view.eCPMLevel}")
            }

            override fun onRenderSuccess(view: NativeExpressADView) {
                handleTemplateAdRender(view)
                Logger.d("GDT TEMPLATE onRenderSuccess")
            }

            override fun onADExposure(view: NativeExpressADView) {
                handleAdShow("gdt")
                Logger.d("GDT TEMPLATE onADExposure")
            }

            override fun onADClicked(view: NativeExpressADView) {
                handleAdClicked("gdt")
                Logger.d("GDT TEMPLATE onADClicked")
            }

            // Closing reports the dismissal and then empties and hides the container, so the
            // container takes no layout space.
            override fun onADClosed(view: NativeExpressADView) {
                handleAdDismiss("gdt")
                if (mAdContainer != null) {
                    mAdContainer.removeAllViews()
                    mAdContainer.visibility = View.GONE
                }
                Logger.d("GDT TEMPLATE onADClosed")
            }
            override fun onADLeftApplication(view: NativeExpressADView) {}

            override fun onNoAD(error: AdError) {
                handleError()
                Logger.d("GDT TEMPLATE onNoAD error: ${error.errorMsg}")
            }
        })
        gdt.loadAD(2)
    }

    override fun onDestroy() {
    }
}
