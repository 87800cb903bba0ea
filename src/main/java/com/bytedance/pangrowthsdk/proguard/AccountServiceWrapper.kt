/*
 * Wraps another IAccountService and forwards the first login overload to it. When the extras mark
 * the call as coming from the red packet entry, it swaps in its own callback: that callback
 * updates the account and then has RedManager fetch and show the reward. The micro-game result
 * handler and the login-type overload do nothing and return false.
 */
package com.bytedance.pangrowthsdk.proguard

import android.content.Context
import android.content.Intent
import com.bytedance.pangrowthsdk.PangrowthSDK
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IAccountService
import com.bytedance.pangrowthsdk.luckycat.api.basic.login.IRedLoginCallback
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthAccount
import com.bytedance.pangrowthsdk.luckycat.api.mode.PangrowthLoginType
import java.lang.ref.WeakReference

class AccountServiceWrapper(private val realAccountService: IAccountService) : IAccountService {
    class LoginSuccessCallback(private val reference: WeakReference<Context>?) :
        IRedLoginCallback {
        override fun onSuccess(account: PangrowthAccount) {
            PangrowthSDK.updateAccount(account)
            // The context is held weakly, so if it has been collected the reward step is skipped
            // while the account update above still happens.
            reference?.get()?.let {
                RedManager.receiveRewardAndShow(it)
            }
        }

        override fun onFailed() {

        }
    }

    override fun handleMicroGameActivityLoginResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        return false
    }

    override fun login(
        context: Context,
        extra: MutableMap<String, String>?,
        redCallback: IRedLoginCallback?
    ) {
        // A null extra map makes the safe call yield null, so such calls take the else branch. In
        // the red packet branch the caller's redCallback is dropped in favour of
        // LoginSuccessCallback.
        if (extra?.get("enter_from") == "pangle_red_packet") {
            val callback = LoginSuccessCallback(WeakReference(context))
            realAccountService.login(context, extra, callback)
        } else {
            realAccountService.login(context, extra, redCallback)
        }
    }

    override fun login(
        context: Context,
        loginType: PangrowthLoginType,
        extras: HashMap<String, Any>?
    ): Boolean {
        return false
    }
}
