package unnamed

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import java.io.FileDescriptor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import java.lang.reflect.UndeclaredThrowableException
import top.niunaijun.blackreflection.BlackReflection

/**
 * Wraps a remote binder: calls go through a local binder built for the interface, backed by a
 * proxy whose invocation handler calls the real remote interface. Falls back to the remote when
 * that chain cannot be built.
 */
open class BinderStubBase(
    val remote: IBinder,
    val interfaceName: String? = remote.interfaceDescriptor,
    val descriptor: String? = remote.interfaceDescriptor,
    val handler: FInvocationHandler? = null,
) : HookBinder() {

    val localBinder by lazy { createServiceBinder(interfaceName) }

    val invocationHandler = lazy {
        // Null when the remote cannot be turned into a service interface; onTransact then sends
        // calls straight to the remote.
        val iInterface = asServiceInterface(remote, descriptor) ?: return@lazy null
        (handler ?: FInvocationHandler()).apply {
            attachCaller(iInterface)
        }
    }

    // Proxy of the service interface that is handed to the local binder as its real interface
    val proxyInterface = lazy {
        try {
            // Both names are needed: interfaceName loads the interface class, descriptor builds
            // the caller the handler forwards to.
            if (interfaceName != null && descriptor != null) {
                val cls = Class.forName(interfaceName)
                val proxyInstance = Proxy.newProxyInstance(
                    cls.classLoader, arrayOf(cls), invocationHandler.value
                ) as IInterface
                // The local binder must expose setRealInterface taking the interface type; any
                // reflection failure leaves the proxy null.
                val m = localBinder.javaClass.getDeclaredMethod("setRealInterface", cls)
                m.invoke(localBinder, proxyInstance)
                proxyInstance
            } else null
        } catch (e: Exception) {
            null
        }
    }

    init {
        // Runs during construction, so proxyInterface and localBinder are resolved here, not on
        // first transaction.
        attachInterface(getProxy(), remote.interfaceDescriptor)
    }

    fun getProxy(): IInterface? = proxyInterface.value

    override fun dump(fd: FileDescriptor, args: Array<out String>?) {
        remote.dump(fd, args)
    }

    override fun dumpAsync(fd: FileDescriptor, args: Array<out String>?) {
        remote.dumpAsync(fd, args)
    }

    override fun getInterfaceDescriptor(): String? {
        return remote.interfaceDescriptor
    }

    override fun isBinderAlive(): Boolean {
        return remote.isBinderAlive
    }

    override fun linkToDeath(recipient: IBinder.DeathRecipient, flags: Int) {
        remote.linkToDeath(recipient, flags)
    }

    /**
     * Returning null makes in-process callers also go through transact, so every call passes
     * onTransact.
     */
    override fun queryLocalInterface(descriptor: String): IInterface? {
        return null
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val replyStart = reply?.dataPosition() ?: 0
        return runCatching {
            // Both lazies are checked because the proxy can exist with a null handler when the
            // interface lookup fails.
            if (proxyInterface.value != null && invocationHandler.value != null) {
                localBinder.transact(code, data, reply, flags)
            } else {
                remote.transact(code, data, reply, flags)
            }
        }.getOrElse {
            // The answer replaces whatever the failed call had written (a Binder that catches the
            // failure writes its exception code first).
            reply?.setDataSize(replyStart)
            reply?.setDataPosition(replyStart)
            EngineUtils.logInfo("FClientBinder", "Client onTransact Exception")
            StackTraceFilter.printFilteredStackTrace(it)
            // A failure with no cause is reported to the caller as a SecurityException instead of
            // failing the transaction.
            if (it.cause == null) {
                reply?.writeException(SecurityException(it.cause))
                true
            } else {
                // Assumes the cause is an Exception; an Error cause would make this cast throw.
                var e = it.cause as Exception
                var writeException = true
                // Unwrap reflection wrappers to reach the original failure
                while (e is InvocationTargetException || e is UndeclaredThrowableException) {
                    e = e.cause as Exception
                }
                if (e is InvalidReturnTypeException) {
                    // Answer the caller with a default value of the expected return type
                    reply?.writeNoException()
                    val r = e.returnType
                    // Void returns need only the header.
                    if (r == Void.TYPE) {
                        EngineUtils.logError("FClientBinder", "Auto handle void")
                    } else {
                        val defaultValue = defaultValue(r)
                        if (defaultValue == null) {
                            EngineUtils.logError("FClientBinder", "Auto handle null value")
                            reply?.writeInt(0)
                        } else {
                            EngineUtils.logError("FClientBinder", "Auto handle value $defaultValue")
                            // Parcelables are written after the marker 1 without their class name,
                            // matching how stubs read typed objects; other values bare, as stubs
                            // read them (false, zero or an empty array's length as an int).
                            if (defaultValue is Parcelable) {
                                reply?.writeInt(1)
                                defaultValue.writeToParcel(reply!!, Parcelable.PARCELABLE_WRITE_RETURN_VALUE)
                            } else when (defaultValue) {
                                is Long -> reply?.writeLong(defaultValue)
                                is Float -> reply?.writeFloat(defaultValue)
                                is Double -> reply?.writeDouble(defaultValue)
                                else -> reply?.writeInt(0)
                            }
                        }
                    }
                } else {
                    reply?.writeException(SecurityException(e))
                }
                // Always true, so the transaction counts as handled even when an exception was
                // written.
                writeException
            }
        }
    }

    override fun pingBinder(): Boolean {
        return remote.pingBinder()
    }

    override fun unlinkToDeath(recipient: IBinder.DeathRecipient, flags: Int): Boolean {
        return remote.unlinkToDeath(recipient, flags)
    }


    /**
     * Primitive types map to zero, false or NaN; ParceledListSlice maps to an empty slice;
     * anything else returns null.
     */
    fun defaultValue(c: Class<*>?): Any? {
        when (c) {
            Int::class.java -> {
                return 0
            }

            Byte::class.java -> {
                return 0
            }

            Short::class.java -> {
                return 0
            }

            Long::class.java -> {
                return 0L
            }

            Float::class.java -> {
                return Float.NaN
            }

            Double::class.java -> {
                return Double.NaN
            }

            Boolean::class.java -> {
                return false
            }

            Char::class.java -> {
                return (0).toChar()
            }
        }

        // Primitive arrays map to empty arrays.
        when (c) {
            IntArray::class.java -> {
                return intArrayOf()
            }

            ByteArray::class.java -> {
                return byteArrayOf()
            }

            ShortArray::class.java -> {
                return shortArrayOf()
            }

            LongArray::class.java -> {
                return longArrayOf()
            }

            FloatArray::class.java -> {
                return floatArrayOf()
            }

            DoubleArray::class.java -> {
                return doubleArrayOf()
            }

            BooleanArray::class.java -> {
                return booleanArrayOf()
            }

            CharArray::class.java -> {
                return charArrayOf()
            }
        }
        if (c?.name == "android.content.pm.ParceledListSlice") {
            val list = mutableListOf<Any>()
            val sliceStatic = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)
            // Prefers the list constructor; otherwise builds an empty slice and marks it as the
            // last one so readers stop.
            var slice: Any? = sliceStatic._new(list)
            if (slice == null) {
                slice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                list.forEach {
                    EngineUtils.wrapParceledListSlice(slice).append(it)
                }
                EngineUtils.wrapParceledListSlice(slice).setLastSlice(true)
            }
            return slice
        }
        return null
    }
}
