/*
 * Stands in for a system service binder. Dump, death links, ping and descriptor queries go to
 * realBinder. Transactions go through localBinder, made by createServiceBinder, whose real
 * interface is a dynamic proxy over the service interface. When no proxy can be built they go
 * straight to clientBinder. The proxy's handler is a ServerBinderInvocation pairing the
 * service-interface stubs of realBinder and clientBinder. During a transaction the calling
 * identity is rewritten and the code is kept in a thread-local. Failures are written back to the
 * caller as SecurityException replies.
 */
package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.SharedMemory

import com.zenvolix.lib.FCore
import com.zenvolix.lib.utils.compat.BuildCompat

import java.io.FileDescriptor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.lang.reflect.UndeclaredThrowableException

class VirtualBinderProxy(private val realBinder: IBinder, private val clientBinder: IBinder, private val serviceName: String?, private val interfaceClassName: String?) : HookBinder() {
    val localBinder: Binder by lazy { createServiceBinder(serviceName) }
    /**
     * Stays null when serviceName or interfaceClassName is null, or when a reflective step fails.
     */
    private val proxyInterface: Any? by lazy {
        if (serviceName == null || interfaceClassName == null) {
            return@lazy null
        }
        try {
            val stubClazz = Class.forName(interfaceClassName)
            // If proxyPair is null, the !! throws and the catch below turns that into a null
            // proxyInterface.
            val proxy = Proxy.newProxyInstance(stubClazz.classLoader, arrayOf(stubClazz), proxyPair!!) as IInterface
            val binder = localBinder
            // Looked up on the runtime class of localBinder with the stub interface as parameter
            // type. If no such method exists, the result is null.
            val setReal = binder.javaClass.getDeclaredMethod("setRealInterface", stubClazz)
            setReal.invoke(binder, proxy)
            proxy
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    /**
     * Null when either binder cannot be turned into a service interface.
     */
    private val proxyPair: ServerBinderInvocation? by lazy {
        val realStub = asServiceInterface(realBinder, serviceName) ?: return@lazy null
        val clientStub = asServiceInterface(clientBinder, serviceName) ?: return@lazy null
        ServerBinderInvocation(realStub, clientStub)
    }

    companion object {
        /**
         * Holds the current transaction code for this thread only while a call runs.
         */
        val transactCodes = ThreadLocal<Int>()
        /**
         * Shared by all instances. Keys are "<interfaceClassName>-<code>" and mark calls that no
         * longer use the shared-memory reply path.
         */
        var marshalledKeys: MutableSet<String> = HashSet()
    }

    init {
        // Runs at construction, so the binder pair is registered before any transaction.
        ProxyManager.registry.register(realBinder, clientBinder, serviceName)
    }

    override fun dump(fd: FileDescriptor, args: Array<out String>?) {
        realBinder.dump(fd, args)
    }

    override fun dumpAsync(fd: FileDescriptor, args: Array<out String>?) {
        realBinder.dumpAsync(fd, args)
    }

    override fun getInterfaceDescriptor(): String? {
        return realBinder.interfaceDescriptor
    }

    override fun isBinderAlive(): Boolean {
        return realBinder.isBinderAlive
    }

    override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {
        realBinder.linkToDeath(recipient, flags)
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        return try {
            // Only the pid from resolveCallingPid is kept. The uid half of the identity is replaced
            // below.
            val cPid = resolveCallingPid()
            // Both lazy values are first computed here, on the first transaction.
            if (proxyInterface != null && proxyPair != null) {
                // Calling identity packs the uid into the high 32 bits and the pid into the low 32 bits
                if (FCore.get().isVirtualUid()) {
                    // For pid 1234 and a high value of 10050, the identity is (10050 shl 32) or
                    // 1234.
                    Binder.restoreCallingIdentity(cPid.toLong() or ((HookBinder.createUserSpace(cPid).userId.toLong()) shl 32))
                } else {
                    Binder.restoreCallingIdentity(cPid.toLong() or ((FCore.hostUid.toLong()) shl 32))
                }
                transactCodes.set(code)
                val key = "$interfaceClassName-$code"
                // Taken only with a reply parcel, on Oreo or later, when interfaceClassName equals
                // "disable", and when the key is not yet recorded.
                if (reply != null && BuildCompat.isOreo() && interfaceClassName == "disable" && key !in marshalledKeys) {
                    val backup = Parcel.obtain()
                    // The reply is produced into a separate parcel so it can be moved into shared
                    // memory before reaching reply.
                    var result = localBinder.transact(code, data, backup, flags)
                    runCatching {
                        val data = backup.marshall()
                        if (data != null && data.isNotEmpty()) {
                            // Replies under 500 bytes record the key, so a 320-byte reply sends
                            // later calls down the direct path. A 2000-byte reply keeps using
                            // shared memory.
                            if (data.size < 500) {
                                marshalledKeys.add(key)
                            }
                            val sm = SharedMemory.create(interfaceClassName, data.size)
                            val buffer = sm.mapReadWrite()
                            buffer.put(data, 0, data.size)
                            // Marker followed by the reply moved into shared memory
                            reply.writeInt(78901)

                            sm.writeToParcel(reply, 0)
                            // Rewinds reply so it is read from the marker.
                            reply.setDataPosition(0)
                            // Only the local mapping is released. The SharedMemory region has
                            // already been written to the reply.
                            SharedMemory.unmap(buffer)
                        }
                        backup.recycle()
                    }.onFailure {
                        // Recording the key keeps later calls off this path. The transaction is
                        // then sent again directly into reply.
                        marshalledKeys.add(key)
                        backup.recycle()
                        result = localBinder.transact(code, data, reply, flags)
                    }

                    result
                } else {
                    localBinder.transact(code, data, reply, flags)
                }
            } else {
                // Without a proxy, the call goes to clientBinder unchanged.
                clientBinder.transact(code, data, reply, flags)
            }
        } catch (e: Throwable) {
            EngineUtils.logError("FBinder", "Server onTransact exception")
            StackTraceFilter.printFilteredStackTrace(e)
            // With no cause, a SecurityException with a null cause is written. Returning true lets
            // the caller read that exception from the reply.
            if (e.cause == null) {
                if (reply != null) {
                    reply.writeException(SecurityException(e.cause))
                }
                return true
            }
            var cause: Exception = e.cause as Exception
            // Unwraps reflection wrappers. An UndeclaredThrowableException around an
            // InvocationTargetException around a RemoteException ends at the RemoteException.
            while (cause is InvocationTargetException || cause is UndeclaredThrowableException) {
                cause = cause.cause as Exception
            }
            if (reply != null) {
                reply.writeException(SecurityException(cause))
            }
            true
        } finally {
            // Cleared so a pooled binder thread does not keep a stale code for its next call.
            transactCodes.remove()
        }

    }

    override fun pingBinder(): Boolean {
        return realBinder.pingBinder()
    }

    override fun queryLocalInterface(descriptor: String): IInterface? {
        // Returning null makes callers wrap this binder in a proxy and go through transact, even
        // inside the same process.
        return null
    }

    override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int): Boolean {
        return realBinder.unlinkToDeath(recipient, flags)
    }
}
