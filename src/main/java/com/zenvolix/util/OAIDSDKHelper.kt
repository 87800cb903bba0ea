package com.zenvolix.util

import android.content.Context
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier

/**
 * Asks the MSA SDK for the device's advertising ids (OAID, VAID, AAID) and reports them once to the
 * listener, or the SDK's error code when the device gives none.
 */
class OAIDSDKHelper(private val listener: OAIDCallbackListener) : IIdentifierListener {

    interface OAIDCallbackListener {
        fun oaidGetSuccess(oaid: String?, vaid: String?, aaid: String?, isLimited: Boolean)
        fun oaidGetFail(errorCode: Int, errorMsg: String)
    }

    fun getDeviceIds(context: Context) {
        // Any code other than INIT_OK is reported here straight away; when init succeeds, the
        // result arrives later through onSupport.
        val code = MdidSdkHelper.InitSdk(context, true, this)
        if (code != MdidSdkHelper.INIT_OK) {
            listener.oaidGetFail(code, "MSA SDK init failed: $code")
        }
    }

    override fun onSupport(supplier: IdSupplier?) {
        // A null or unsupported supplier is reported as a failure with the no-support code, never
        // as success with null ids.
        if (supplier == null || !supplier.isSupported) {
            listener.oaidGetFail(MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT, "device gives no advertising ids")
            return
        }
        listener.oaidGetSuccess(supplier.oaid, supplier.vaid, supplier.aaid, supplier.isLimited)
    }
}
