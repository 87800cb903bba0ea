/*
 * Wraps a box app's broadcast receiver in a binder that the system calls instead. performReceive
 * unwraps the delivered intent through ProxyBroadcastRecord and passes it to the wrapped receiver
 * if that receiver's binder still answers. It then reports the broadcast finished to the activity
 * manager through reflection. The companion map is keyed by the wrapped receiver's binder, so each
 * receiver gets a single proxy.
 */
package unnamed

import android.content.IIntentReceiver
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import com.zenvolix.lib.client.proxy.record.ProxyBroadcastRecord
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.app.IActivityManagerContext
import com.zenvolix.mirror.android.content.IIntentReceiverContext
import top.niunaijun.blackreflection.BlackReflection
import top.niunaijun.blackreflection.utils.ClassUtil

internal class ProxyIntentReceiver(
    private val receiver: IIntentReceiver
) : IIntentReceiver.Stub() {

    companion object {
        private val proxies = HashMap<IBinder, ProxyIntentReceiver>()

        /** The receiver the system is given for a box app's receiver: one per receiver. */
        @JvmStatic
        fun get(receiver: IIntentReceiver?): IIntentReceiver? = receiver?.let {
            synchronized(proxies) { proxies.getOrPut(it.asBinder()) { ProxyIntentReceiver(it) } }
        }

        /** The receiver the system was given for a box app's receiver binder; null when none was. */
        @JvmStatic
        fun getPrev(binder: IBinder): ProxyIntentReceiver? = synchronized(proxies) { proxies[binder] }
    }

    @Throws(RemoteException::class)
    override fun performReceive(
        intent: Intent, resultCode: Int, data: String?, extras: Bundle?,
        ordered: Boolean, sticky: Boolean, sendingUser: Int
    ) {
        val record = ProxyBroadcastRecord.create(intent)
        // Falls back to the delivered intent when the record holds no inner intent.
        val innerIntent = record.mIntent ?: intent

        // A receiver whose binder no longer answers is skipped, but the finish call below still
        // runs for this broadcast.
        if (receiver.asBinder().pingBinder()) {
            // Calls performReceive on the wrapped receiver with the unwrapped intent and the other
            // arguments unchanged.
            BlackReflection.create(IIntentReceiverContext::class.java, receiver, false)
                .performReceive(
                    innerIntent,
                    resultCode, data, extras, ordered, sticky, sendingUser
                )
        }
        // tell the activity manager that this broadcast has been handled
        val activityManagerClass: Class<*> = ClassUtil.classReady(IActivityManagerContext::class.java)
        val finishReceiver = ClassReflector.findMethod(activityManagerClass, "finishReceiver")
        finishReceiver.isAccessible = true
        // On M and later finishReceiver takes a seventh argument, the intent's flags; earlier
        // releases use the six-argument form. abort is passed as false, and asBinder() names this
        // proxy as the receiver that finished.
        if (BuildCompat.isM()) {
            finishReceiver.invoke(
                EngineUtils.mirrorActivityManagerNative().default,
                asBinder(),
                resultCode,
                data,
                extras,
                false,
                intent.flags
            )
        }else{
            finishReceiver.invoke(
                EngineUtils.mirrorActivityManagerNative().default,
                asBinder(),
                resultCode,
                data,
                extras,
                false
            )
        }
    }
}
