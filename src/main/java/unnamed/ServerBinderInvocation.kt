package unnamed

import android.os.Binder
import android.os.IInterface
import com.zenvolix.lib.FCore
import com.zenvolix.lib.system.binder.FInvocationHandler
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Drives the proxy behind a VirtualBinderProxy: a method that ServiceHookRules has a rule for goes
 * to the rule (a canned answer, the client binder, or the real service), any other to the real
 * service.
 */
class ServerBinderInvocation(val realInterface: IInterface, val clientBinder: IInterface) : InvocationHandler, MethodResultHandler {

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        // Resolved per call from the binder caller's pid, so rules see which box process called.
        val userSpace = HookBinder.createUserSpace(Binder.getCallingPid())
        return if (rules.hasHook(method)) rules.invokeHook(userSpace, method, args, this) else getResult(userSpace, method, args)
    }

    override fun getResult(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?): Any? =
        call(realInterface, method, args)

    override fun getClientResult(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?): Any? =
        call(clientBinder, method, args)

    override fun getResultAndReplace(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?): Any? {
        // Rewrites box package names in args in place before the real call.
        FInvocationHandler.replaceAppPkg(userSpace, args)
        return getResult(userSpace, method, args)
    }

    /** A box app's package name among the arguments (of any box user) is replaced by the host's. */
    fun replacePackageNames(args: Array<Any?>?) {
        val packages = PackageManagerService.get()
        // Changes the caller's array in place; the host's own name and strings without a package
        // setting stay.
        args?.forEachIndexed { i, a ->
            if (a is String && a != FCore.hostPkg && packages.getPackageSetting(a) != null) args[i] = FCore.hostPkg
        }
    }

    private fun call(target: IInterface, method: Method, args: Array<Any?>?): Any? = try {
        // Null args become an empty array for methods without arguments.
        method.invoke(target, *(args ?: emptyArray()))
    } catch (e: InvocationTargetException) {
        // Unwrapped, so the caller gets the service's own exception rather than the reflection
        // wrapper.
        throw e.targetException
    }

    companion object {
        /** The rules every VirtualBinderProxy answers by. */
        val rules by lazy { ServiceHookRules() }
    }
}
