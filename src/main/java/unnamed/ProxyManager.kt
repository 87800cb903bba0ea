package unnamed

import android.os.IBinder
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.FActivityCommon
import com.zenvolix.lib.system.proxy.FIAccountManager
import com.zenvolix.lib.system.proxy.FIAppOpsService
import com.zenvolix.lib.system.proxy.FIBluetoothManager
import com.zenvolix.lib.system.proxy.FIActivityManager
import com.zenvolix.lib.system.proxy.FIAutoFillManager
import com.zenvolix.lib.system.proxy.FIDevicePolicyManager
import com.zenvolix.lib.system.proxy.FIInputMethodManager
import com.zenvolix.lib.system.proxy.FIJobScheduler
import com.zenvolix.lib.system.proxy.FILocationManager
import com.zenvolix.lib.system.proxy.FINotificationManager
import com.zenvolix.lib.system.proxy.FIPackageInstaller
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import java.lang.reflect.Method

/**
 * The hooks of one service: the nested @ProxyMethod classes of the subclass and of its @ProxyTarget
 * class, by method name.
 */
abstract class ProxyManager {
    private val hooks: Map<String, ProxyMethodHook> by lazy {
        val classes = javaClass.declaredClasses.toMutableList()
        javaClass.getAnnotation(ProxyTarget::class.java)?.let { classes += it.value.java.declaredClasses }
        classes.mapNotNull { c ->
            c.getAnnotation(ProxyMethod::class.java)?.let { it.value to c.getDeclaredConstructor().newInstance() as ProxyMethodHook }
        }.toMap()
    }

    /**
     * Matched by name only, so every overload of a hooked method goes to the same hook.
     */
    open fun hasHook(method: Method): Boolean = hooks.containsKey(method.name)

    /**
     * Call only after hasHook: getValue throws NoSuchElementException for a name without a hook.
     */
    open fun invokeHook(userSpace: FInvocationHandler.UserSpace, method: Method, args: Array<Any?>?, callBack: MethodResultHandler): Any? =
        hooks.getValue(method.name).hook(userSpace, method, args, callBack)

    companion object {
        /** Every @HookedService class the engine installs at its start. */
        @JvmField
        val hookedServices: List<Class<out ProxyManager>> = listOf(
            FIInputMethodManager::class.java,
            FIDevicePolicyManager::class.java,
            FIAccountManager::class.java,
            FILocationManager::class.java,
            FIJobScheduler::class.java,
            FINotificationManager::class.java,
            FIAppOpsService::class.java,
            FIBluetoothManager::class.java,
            FIPackageInstaller::class.java,
            VpnManagerProxy::class.java,
            FIActivityManager::class.java,
            ActivityTaskManagerHook::class.java,
            ActivityClientControllerHook::class.java,
            FIAutoFillManager::class.java,
        )

        @JvmField
        val registry = Registry()

        /**
         * Replaces the binder of each hooked service in the framework's service cache by a
         * BinderStubBase whose calls go to the service's hooks or to the real service.
         */
        @JvmStatic
        fun installHooks() {
            val sm = EngineUtils.mirrorServiceManager()
            val names = ServiceNameCollector.listServiceNames()
            val cache = sm.sCache()
            // Every listed class needs @HookedService; without it getAnnotation gives null and
            // reading value throws.
            hookedServices.forEach { cls ->
                val descriptor = cls.getAnnotation(HookedService::class.java).value
                names.forEach next@{ name ->
                    val remote = sm.getService(name) ?: return@next
                    // An existing stub is never wrapped again, so a second run leaves it alone;
                    // services of another interface are skipped.
                    if (remote is BinderStubBase || remote.interfaceDescriptor != descriptor) return@next
                    // Each matching service name gets a fresh hook instance and handler.
                    val handler = FInvocationHandler(cls.getDeclaredConstructor().newInstance())
                    val stub = BinderStubBase(remote, StubGenerator.getInterfaceName(remote), descriptor, handler)
                    registry.register(remote, stub, name)
                    // Cache writes take the cache's lock.
                    synchronized(cache) { cache[name] = stub }
                }
            }
            // A service without a hook class that ServiceHookRules has rules for is answered by a
            // VirtualBinderProxy: its rules, else the real service.
            ServerBinderInvocation.rules // making the rules fills ServiceHookRules' table
            // Keys are "descriptor#method"; "android.os.IFoo#bar" yields "android.os.IFoo". A key
            // without '#' is kept whole.
            val ruled = ServiceHookRules.rules.keys.map { it.substringBefore('#') }.toSet()
            names.forEach next@{ name ->
                val remote = sm.getService(name) ?: return@next
                val descriptor = remote.interfaceDescriptor
                // Services stubbed by the first pass keep their stub.
                if (descriptor !in ruled || cache[name] is BinderStubBase || remote is HookBinder) return@next
                // The real binder serves as both the real and the client interface.
                val proxy = VirtualBinderProxy(remote, remote, descriptor, StubGenerator.getInterfaceName(remote))
                synchronized(cache) { cache[name] = proxy }
            }
        }
    }

    /** The hooked binders: the real binder of each service and the binder that stands in for it. */
    class Registry {
        /**
         * Keyed by the real binder; registering it again replaces the entry.
         */
        val binders = HashMap<IBinder, Pair<IBinder, String?>>()

        fun register(real: IBinder, client: IBinder, name: String?) {
            synchronized(binders) { binders[real] = client to name }
        }
    }
}

/** IActivityTaskManager, which takes an app's activity starts from Q on: FActivityCommon's hooks. */
@ProxyTarget(FActivityCommon::class)
@HookedService("android.app.IActivityTaskManager")
class ActivityTaskManagerHook : ProxyManager()
