/*
 * Gives view models a shared CompositeDisposable whose subscriptions are disposed when the view
 * model is cleared.
 */
package com.brarelor.baselib.base

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 *  @文件名称:BaseViewModel
 */
open class BaseViewModel : ViewModel() {

    protected val mDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        mDisposable.clear()
    }
}
