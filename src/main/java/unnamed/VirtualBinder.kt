/*
 * Binder stub that hands the binder, its descriptors and the invocation handler to BinderStubBase,
 * and changes the calling identity before each transaction is handled. The identity is rewritten
 * only on Android S or later, when the AttributionSource mirror class is ready and the engine
 * reports a virtual uid.
 */
package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.content.AttributionSourceContext
import top.niunaijun.blackreflection.utils.ClassUtil

class VirtualBinder : BinderStubBase {

    /**
     * fakeDescriptor and serviceName both default to the wrapped binder's own interface
     * descriptor.
     */
    constructor(
        iBinder: IBinder,
        fakeDescriptor: String? = iBinder.interfaceDescriptor,
        serviceName: String? = iBinder.interfaceDescriptor,
        customInvocation: FInvocationHandler
    ) : super(
        iBinder, fakeDescriptor, serviceName, customInvocation
    )

    /**
     * The check is evaluated once, on the first transaction, and then reused.
     */
    private val useVirtualUid by lazy {
        BuildCompat.isS() && ClassUtil.classReady(AttributionSourceContext::class.java) != null
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (useVirtualUid && FCore.get().isVirtualUid()) {
            // for virtualUid
            val callingPid = resolveCallingPid()
            // The token puts the pid in the low 32 bits and the resolved userId in the high, uid
            // half. For example, pid 1234 with userId 10 gives (10 shl 32) or 1234.
            Binder.restoreCallingIdentity(
                callingPid.toLong()
                        or (HookBinder.createUserSpace(callingPid).userId.toLong() shl 32)
            )
        }
        return super.onTransact(code, data, reply, flags)
    }
}
