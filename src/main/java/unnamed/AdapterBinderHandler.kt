package unnamed

import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.content.FIContentProvider
import com.zenvolix.mirror.android.content.AttributionSourceContext
import top.niunaijun.blackreflection.utils.ClassUtil
import java.lang.reflect.Method

/**
 * Calls of a box app on a Bluetooth service binder (the adapter, a profile service): its
 * AttributionSource and package are made the host's, then the call goes to the real service.
 */
class AdapterBinderHandler(private val userSpace: FInvocationHandler.UserSpace) : FInvocationHandler() {
    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        val attributionSource = ClassUtil.classReady(AttributionSourceContext::class.java)
        // Only arguments whose class is exactly AttributionSource are rewritten in place; nulls
        // and other arguments are passed on unchanged.
        args?.forEach { if (it != null && it.javaClass == attributionSource) FIContentProvider.fixAttributionSourceState(it, FCore.hostUid) }
        // The real service receives the call with the host's identity.
        return getResultAndReplace(userSpace, method, args)
    }
}
