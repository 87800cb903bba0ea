/*
 * Styles the status bar through ImmersionBar after BaseActivity's onCreate. By default it uses
 * dark status-bar text with alpha 0.2, otherwise light text with alpha 1.0. When isNeedFitWindows
 * is true, it also applies statusColor and fits the layout to system windows.
 */
package com.brarelor.baselib.base

import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.brarelor.baselib.R

/**
 *  @文件名称:ImmersiveBaseActivity
 */
abstract class ImmersiveBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).also {
            if (statusIsDark()){
                it.statusBarDarkFont(true,0.2f)
            }else{
                it.statusBarDarkFont(false,1.0f)
            }
            if (isNeedFitWindows()) {
                it.statusBarColor(statusColor())
                it.fitsSystemWindows(true)
            }
        }.init()
    }

    /**
     * Returns a color resource id that is applied only when isNeedFitWindows is true. The default
     * is white.
     */
    open fun statusColor(): Int{
        return R.color.white
    }

    abstract fun isNeedFitWindows(): Boolean

    open fun statusIsDark() = true
}
