/*
 * Registers the activity with ActivityUtil and creates a CustomizeStaticUtil for it. It also
 * removes the title bar and locks the screen to portrait, then shows the subclass's binding root
 * as the content view. While the activity is started, an RxJava interval on the main thread calls
 * showTopAd. showTopAd slides down a card that addTopAd inserted over the content, and five
 * seconds later it hides the card and calls fetchTopBannerAd. The timer is disposed in onStop and
 * onDestroy, and onDestroy also cancels a pending hide and clears mDisposable.
 */
package com.brarelor.baselib.base

import android.animation.ObjectAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding
import com.brarelor.baselib.R
import com.brarelor.baselib.statistic.CustomizeStaticUtil
import com.brarelor.baselib.utils.ActivityUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 *  @文件名称:BaseActivity
 *
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Holds the binding from getBinding. Its root becomes the content view, and if getBinding
     * returns null no content view is set.
     */
    protected var _binding: ViewBinding? = null
    protected var staticUtil: CustomizeStaticUtil?= null
    /**
     * For subclass subscriptions. clear in onDestroy disposes them but leaves the container
     * usable.
     */
    protected val mDisposable = CompositeDisposable()
    abstract fun getBinding():ViewBinding?
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityUtil.addActivity(this)
        staticUtil = CustomizeStaticUtil(this)
        // Must come before setContentView, because requestWindowFeature is only accepted before
        // content is added.
        doBeforeSetContentView()
        _binding = getBinding()
        _binding?.let {
            setContentView(it.root)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        isFirst = true
        // Drops any earlier timer so that resuming never runs two intervals at once.
        if(topAdTimerDisposable != null){
            if(!topAdTimerDisposable!!.isDisposed){
                topAdTimerDisposable!!.dispose()
            }
            topAdTimerDisposable = null
        }
        // The first tick comes 35 s after resume, then one every 50 s, so showTopAd runs at 35, 85
        // and 135 s until onStop.
        topAdTimerDisposable = Flowable.interval(35L, 50L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            showTopAd()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Stops the ticks while the activity is hidden. The next onResume starts a fresh interval,
        // so the 35 s delay begins again.
        isFirst = false
        if(topAdTimerDisposable != null){
            if(!topAdTimerDisposable!!.isDisposed){
                topAdTimerDisposable!!.dispose()
            }
            topAdTimerDisposable = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.removeActivity(this)
        if(topAdTimerDisposable != null){
            if(!topAdTimerDisposable!!.isDisposed){
                topAdTimerDisposable!!.dispose()
            }
            topAdTimerDisposable = null
        }
        // Cancels a pending hide so its callback does not touch mTopAdView after destruction.
        if(countdownDisposable != null){
            if(!countdownDisposable!!.isDisposed){
                countdownDisposable!!.dispose()
            }
        }
        mDisposable.clear()
    }


    private fun doBeforeSetContentView() {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    /**
     * Card created by addTopAd. While it is null, showTopAd returns at once.
     */
    protected var mTopAdView: CardView? = null
    /**
     * Must be true before addTopAd is called, or no card is created.
     */
    protected var canShowTopAd = false //子类自己决定是否展示banner视图位置
    protected fun showTopAd() {
        if(mTopAdView == null){
            return
        }
        mTopAdView!!.visibility = View.VISIBLE
        // The animator is built on the first show and restarted on later ones, moving the card
        // from 0 to 40 dp down over 1.5 s.
        if (topAdObjectAnimator == null) {
            topAdObjectAnimator = ObjectAnimator.ofFloat(mTopAdView, "translationY",0f, dip2px(40f))
            topAdObjectAnimator?.apply {
                duration = 1500
                repeatCount = 0
                setAutoCancel(true)
            }
        }
        topAdObjectAnimator?.start()
        // A new show replaces the pending hide, so the 5 s count restarts from this call.
        if(countdownDisposable != null){
            countdownDisposable?.dispose()
            countdownDisposable = null
        }
        countdownDisposable = Flowable.timer(5,TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            mTopAdView!!.visibility = View.GONE
            fetchTopBannerAd()
        }

    }

    protected fun addTopAd(){
        // Does nothing if a card already exists, so repeated calls add only one card.
        if(mTopAdView == null && canShowTopAd){
            val decorView = findViewById(android.R.id.content) as ViewGroup
            mTopAdView = CardView(this)
            mTopAdView?.setCardBackgroundColor(resources.getColor(R.color.white))
            mTopAdView?.radius = 8f
            mTopAdView?.cardElevation = 2f
            val lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(dip2px(10f).toInt(),0,dip2px(10f).toInt(),0)
            mTopAdView?.visibility = View.GONE
            // The card is added after the existing content root, so it is drawn above it, hidden
            // until showTopAd.
            decorView.addView(mTopAdView, lp)
        }
    }

    protected fun fetchTopBannerAd(){
    }
    private var topAdObjectAnimator: ObjectAnimator? = null
    private var topAdTimerDisposable: Disposable? = null
    //是否是第一次会发生
    private var isFirst = true
    //====================================广告=========================================================

    private var countdownDisposable:Disposable?  = null

    private val mBannerTopHandler: Handler = Handler(Looper.getMainLooper())
    private val mBannerTopRunnable: Runnable = object : Runnable {
        override fun run() {
            showTopAd()
            mBannerTopHandler.postDelayed(this, 20000)
        }
    }

    /**
     * dip to px
     */
    protected fun dip2px(dipValue: Float): Float {
        val scale = resources.displayMetrics.density
        // The 0.5 makes a later toInt round instead of truncate. At density 2.75, 10 dp gives 27.5
        // + 0.5 = 28.0, which becomes 28 px.
        return dipValue * scale + 0.5f
    }
}
