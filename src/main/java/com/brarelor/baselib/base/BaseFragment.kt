package com.brarelor.baselib.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ToastUtils
import com.brarelor.baselib.statistic.CustomizeStaticUtil

/**
 *  @文件名称:BaseFragment
 */
abstract class BaseFragment : Fragment() {
    protected var _binding: ViewBinding? = null
    /**
     * 每次创建视图时调用一次
     */
    abstract fun getBinding(inflater: LayoutInflater, container: ViewGroup?):ViewBinding?
    protected var rootView: View? = null
    protected var staticUtil: CustomizeStaticUtil?= null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is dropped in onDestroyView, so a recreated view (e.g. back from the back
        // stack) gets a new binding and root from getBinding.
        if (_binding == null) {
            _binding =  getBinding(inflater, container)
            rootView = _binding?.root
        }
        // Runs on every onCreateView, so initView and registerEvent must tolerate repeated calls.
        initView()
        registerEvent()
        staticUtil = CustomizeStaticUtil(this)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped here; rootView keeps the old root until the next onCreateView.
        _binding = null
    }

    protected abstract fun initView()

    protected open fun registerEvent(){

    }

    fun startActivity(cls: Class<*>) {
        startActivity(cls, null)
    }

    fun startActivityForResult(cls: Class<*>, requestCode: Int) {
        startActivityForResult(cls, null, requestCode)
    }

    fun startActivityForResult(cls: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent()
        // Requires the fragment to be attached. A detached fragment has a null activity, and the
        // cast throws.
        intent.setClass(activity as Context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    fun startActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent()
        intent.setClass(activity as Context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 缩短吐司
     */
    fun showShortToast(text: String?) {
        ToastUtils.showShort(text)
    }

    /**
     * 缩短吐司
     */
    fun showShortToast(resId: Int) {
        ToastUtils.showShort(resId)
    }

    /**
     * 长时间吐司
     */
    fun showLongToast(resId: Int) {
        ToastUtils.showLong(resId)
    }

    /**
     * 长时间吐司
     */
    fun showLongToast(text: String?) {
        ToastUtils.showLong(text)
    }

}
