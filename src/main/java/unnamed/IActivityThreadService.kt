/*
 * Defines a binder interface for driving an app's activity thread from another process: getting
 * its application thread, installing providers, delivering receivers, starting, binding, unbinding
 * and stopping services, setting app state and resolving MIME types. ActivityThreadStub is the
 * receiving side. It registers itself under the descriptor string, and its onTransact decodes each
 * numbered call and invokes the matching abstract method. ActivityThreadProxy is the sending side:
 * each method writes its arguments into a Parcel in a fixed order, sends the call under the same
 * number and reads the reply. The codes and the argument order must stay identical on both sides,
 * because nothing else in the parcel identifies a field.
 */
package unnamed

import android.app.Service
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Binder
import android.os.ConditionVariable
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException
import com.zenvolix.lib.FCore
import com.zenvolix.lib.common.am.ReceiverData

interface IActivityThreadService : IInterface {
    /**
     * Sent as code 1. The result crosses as a strong binder, so a null result stays null on the
     * caller's side.
     */
    fun getApplicationThread(): IBinder?

    fun stopAll()

    /**
     * Codes 2 (stopAll) and 3 (resetState) carry no arguments, and their reply holds only the
     * no-exception status.
     */
    fun resetState()

    /**
     * Code 4. The stub accepts a null ProviderInfo (presence flag 0). ActivityThreadProxy,
     * however, always sends flag 1 and dereferences the argument, so through the proxy
     * providerInfo must be non-null.
     */
    fun installProvider(providerInfo: ProviderInfo?): IBinder?

    fun scheduleReceiver(
        who: ReceiverData?
    )

    /**
     * Code 6. Both info and intent may be null, and each is preceded by a 1/0 presence flag. The
     * Boolean result travels as an int, and any nonzero value reads back as true.
     */
    fun bindServiceWithInfo(
        who: IBinder?,
        info: ServiceInfo?,
        intent: Intent?
    ): Boolean

    /**
     * Code 7. The result is written with writeStrongBinder, so the caller receives a binder
     * reference or null.
     */
    fun bindService(who: IBinder?, intent: Intent?): IBinder?

    fun startServiceWithIds(
        who: IBinder?,
        intent: Intent?,
        serviceId: Int,
        callingPid: Int
    ): Int

    /**
     * Code 9. Only the token binder is sent, so the implementation must identify the service from
     * the token alone.
     */
    fun stopServiceByToken(
        token: IBinder?
    )

    /**
     * Code 10. It sends the same fields as code 11 but returns nothing beyond the status.
     */
    fun unbindService(
        who: IBinder?,
        intent: Intent?
    )

    /**
     * Code 11. Unlike unbindService, it returns a Boolean, encoded as 1 or 0 in the reply.
     */
    fun unbindServiceIfBound(
        who: IBinder?,
        intent: Intent?
    ): Boolean

    /**
     * Code 13. The value passes through as a raw int, with no range check on either side.
     */
    fun setAppState(appState: Int)

    /**
     * Code 14. The Uri is optional, and the reply string may be null because writeString and
     * readString both carry null.
     */
    fun getMimeType(uri: Uri?): String?

    abstract class ActivityThreadStub : Binder(), IActivityThreadService {
        // Registering this object with its descriptor makes queryLocalInterface on this binder
        // return the object itself, so callers in the same process call it directly without
        // parceling.
        init {
            attachInterface(
                this,
                "com.zenvolix.lib.system.server.IFActivityThread"
            )
        }

        // The stub is its own binder, so this same object is what gets handed to other processes.
        override fun asBinder(): IBinder{
            return this
        }

        // Each numbered branch follows the same steps. It calls enforceInterface, which rejects a
        // parcel whose leading token is not this descriptor. It reads the arguments in exactly the
        // order the proxy wrote them and calls the implementation. It writes writeNoException
        // before any result, so that the proxy's readException finds the status first. Returning
        // true marks the code as handled.
        @Throws(RemoteException::class)
        public override fun onTransact(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
            when (code) {
                // INTERFACE_TRANSACTION is the binder interface query code; replying with the
                // descriptor lets a caller check which interface this binder implements.
                INTERFACE_TRANSACTION -> {
                    reply.writeString("com.zenvolix.lib.system.server.IFActivityThread")
                    return true
                }
                // No arguments. The result binder is written even when it is null.
                1 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val _result: IBinder? = getApplicationThread()
                    reply.writeNoException()
                    reply.writeStrongBinder(_result)
                    return true
                }

                2 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    stopAll()
                    reply.writeNoException()
                    return true
                }

                3 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    resetState()
                    reply.writeNoException()
                    return true
                }

                // Each parcelable argument is preceded by an int flag. Nonzero means an object
                // follows and is read with its CREATOR; zero means null and that nothing else was
                // written. Reading the flag and the object out of step would shift every later
                // field.
                4 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val _arg0: ProviderInfo?
                    if (0 != data.readInt()) {
                        _arg0 = ProviderInfo.CREATOR.createFromParcel(data)
                    } else {
                        _arg0 = null
                    }
                    val _result: IBinder? = installProvider(_arg0)
                    reply.writeNoException()
                    reply.writeStrongBinder(_result)
                    return true
                }

                // Code 5 uses the same flag scheme, with ReceiverData's own CREATOR.
                5 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val _arg0: ReceiverData?
                    if (0 != data.readInt()) {
                        _arg0 = ReceiverData.CREATOR.createFromParcel(data)
                    } else {
                        _arg0 = null
                    }
                    scheduleReceiver(_arg0)
                    reply.writeNoException()
                    return true
                }

                // Three fields are read in order: the caller binder, the flagged ServiceInfo, then
                // the flagged Intent.
                6 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val who: IBinder? = data.readStrongBinder()
                    val _arg1: ServiceInfo?
                    if (0 != data.readInt()) {
                        _arg1 = ServiceInfo.CREATOR.createFromParcel(data)
                    } else {
                        _arg1 = null
                    }
                    val _arg2: Intent?
                    if (0 != data.readInt()) {
                        _arg2 = Intent.CREATOR.createFromParcel(data)
                    } else {
                        _arg2 = null
                    }
                    val _result: Boolean = bindServiceWithInfo(who, _arg1, _arg2)
                    reply.writeNoException()
                    // A Boolean goes back as 1 or 0, and the proxy treats any nonzero int as true.
                    reply.writeInt((if (_result) 1 else 0))
                    return true
                }

                7 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val who: IBinder? = data.readStrongBinder()
                    val _arg1: Intent?
                    if (0 != data.readInt()) {
                        _arg1 = Intent.CREATOR.createFromParcel(data)
                    } else {
                        _arg1 = null
                    }
                    val _result: IBinder? = bindService(who, _arg1)
                    reply.writeNoException()
                    reply.writeStrongBinder(_result)
                    return true
                }

                // After the binder and the flagged Intent come two plain ints, serviceId then
                // callingPid, matching the proxy's write order. The Int result is written
                // unchanged.
                8 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val who: IBinder? = data.readStrongBinder()
                    val _arg1: Intent?
                    if (0 != data.readInt()) {
                        _arg1 = Intent.CREATOR.createFromParcel(data)
                    } else {
                        _arg1 = null
                    }
                    val _arg2: Int = data.readInt()
                    val _arg3: Int = data.readInt()
                    val _result: Int = startServiceWithIds(
                        who,
                        _arg1,
                        _arg2,
                        _arg3
                    )
                    reply.writeNoException()
                    reply.writeInt(_result)
                    return true
                }

                // Takes only the token binder and replies with the status alone.
                9 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val who: IBinder? = data.readStrongBinder()
                    stopServiceByToken(who)
                    reply.writeNoException()
                    return true
                }

                10 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val who: IBinder? = data.readStrongBinder()
                    val _arg1: Intent?
                    if (0 != data.readInt()) {
                        _arg1 = Intent.CREATOR.createFromParcel(data)
                    } else {
                        _arg1 = null
                    }
                    unbindService(who, _arg1)
                    reply.writeNoException()
                    return true
                }

                // Same fields as code 10, plus a 1/0 Boolean in the reply.
                11 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val who: IBinder? = data.readStrongBinder()
                    val _arg1: Intent?
                    if (0 != data.readInt()) {
                        _arg1 = Intent.CREATOR.createFromParcel(data)
                    } else {
                        _arg1 = null
                    }
                    val _result: Boolean = unbindServiceIfBound(
                        who,
                        _arg1
                    )
                    reply.writeNoException()
                    reply.writeInt((if (_result) 1 else 0))
                    return true
                }
                // Code 12 has no matching interface method, so the stub handles it here. It reads
                // a binder and a flagged Configuration. If the Configuration is null, or the
                // binder is not a key in the service map, the reply is just the status.
                12 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    val who: IBinder? = data.readStrongBinder()
                    val _arg1: Configuration?
                    if (0 != data.readInt()) {
                        _arg1 = Configuration.CREATOR.createFromParcel(data)
                    } else {
                        _arg1 = null
                    }
                    if (_arg1 != null) {
                        // The map comes from FakeActivityThread's mServices and is keyed by binder
                        // token; an absent token yields null, and the change is skipped.
                        val srv: Map<IBinder?, Any?> =
                            FakeActivityThread.getActivityThread().mServices() as Map<IBinder?, Any?>
                        val target: Service? = srv[who] as Service?
                        if (target != null) {
                            // apply the configuration on the UI thread and wait until it is done
                            val wait = ConditionVariable()
                            // The change is posted to the main thread through
                            // EngineUtils.runOnMainThread. Meanwhile this binder thread waits in
                            // block() until wait is opened; besides this thread, only the
                            // ConfigChangeOnUiThread runnable holds it. The reply is written only
                            // after block() returns.
                            EngineUtils.runOnMainThread(FCore.getContext(), ConfigChangeOnUiThread(target, _arg1, wait))
                            wait.block()
                        }
                    }
                    reply.writeNoException()
                    return true
                }
                13 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    // Code 13 reads a single raw int.
                    val appState = data.readInt()
                    setAppState(appState)
                    reply.writeNoException()
                    return true
                }
                14 -> {
                    data.enforceInterface("com.zenvolix.lib.system.server.IFActivityThread")
                    // Code 14 reads a flagged Uri. The result goes back through writeString, which
                    // also encodes null.
                    val uri = if (data.readInt() != 0) {
                        Uri.CREATOR.createFromParcel(data)
                    } else {
                        null
                    }
                    val result = getMimeType(uri)
                    reply.writeNoException()
                    reply.writeString(result)
                    return true
                }
                else -> {
                    // Any other code, including the system ones, goes to Binder.onTransact, which
                    // returns false for codes it does not handle.
                    return super.onTransact(code, data, reply, flags)
                }
            }
        }

        // Sends each call to mRemote, and every method follows one pattern. It obtains two parcels
        // and writes the interface token first, which the stub's enforceInterface checks. It then
        // writes the arguments, transacts synchronously and calls readException, which rethrows an
        // exception the stub reported, before reading any result. Both parcels are recycled in
        // finally, so a thrown RemoteException or NullPointerException does not leak them. mRemote
        // must be set before any call; a null value fails at the !! before transact.
        class ActivityThreadProxy(@JvmField var mRemote: IBinder?) : IActivityThreadService {
            override fun asBinder(): IBinder? {
                return mRemote
            }

            @Throws(RemoteException::class)
            override fun getApplicationThread(): IBinder? {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()
                val _result: IBinder?

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    val mRemote: IBinder = this.mRemote!!
                    // FLAG_NONE (0) makes transact wait for the reply, which the reads below
                    // depend on.
                    val _status: Boolean = mRemote.transact(1, _data, _reply, FLAG_NONE)
                    _reply.readException()
                    _result = _reply.readStrongBinder()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }

                return _result
            }

            @Throws(RemoteException::class)
            override fun stopAll() {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(2, _data, _reply, FLAG_NONE)
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            @Throws(RemoteException::class)
            override fun resetState() {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(3, _data, _reply, FLAG_NONE)
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            @Throws(RemoteException::class)
            override fun stopServiceByToken(
                token: IBinder?
            ) {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    // Writing the token as a strong binder lets the stub receive the same binder
                    // identity.
                    _data.writeStrongBinder(token)
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(9, _data, _reply, FLAG_NONE)
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            @Throws(RemoteException::class)
            override fun installProvider(info: ProviderInfo?): IBinder? {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()
                val _result: IBinder?

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    // Presence flag 1 is always written. A null info throws at the !! before
                    // anything is sent, so this method never sends the flag-0 form the stub
                    // accepts.
                    _data.writeInt(1)
                    info!!.writeToParcel(_data, 0)
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(4, _data, _reply, FLAG_NONE)
                    _reply.readException()
                    _result = _reply.readStrongBinder()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }

                return _result
            }

            @Throws(RemoteException::class)
            override fun setAppState(
                appState: Int
            ) {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    // Written as one int, which is what code 13 reads.
                    _data.writeInt(appState)
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(13, _data, _reply, FLAG_NONE)
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            @Throws(RemoteException::class)
            override fun scheduleReceiver(
                who: ReceiverData?
            ) {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    _data.writeInt(1)
                    // As in installProvider, flag 1 is fixed and who must be non-null.
                    who!!.writeToParcel(_data, 0)
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(5, _data, _reply, FLAG_NONE)
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            @Throws(RemoteException::class)
            override fun bindServiceWithInfo(
                who: IBinder?,
                info: ServiceInfo?,
                intent: Intent?
            ): Boolean {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()
                val _result: Boolean

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    _data.writeStrongBinder(who)
                    // Optional parcelables are written with a 1/0 flag that the stub's matching
                    // branch reads back. For example, a null info with a non-null intent gives the
                    // sequence: token, binder, 0, 1, then the intent's fields.
                    if (info != null) {
                        _data.writeInt(1)
                        info.writeToParcel(_data, 0)
                    } else {
                        _data.writeInt(0)
                    }
                    if (intent != null) {
                        _data.writeInt(1)
                        intent.writeToParcel(_data, 0)
                    } else {
                        _data.writeInt(0)
                    }
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(6, _data, _reply, FLAG_NONE)
                    _reply.readException()
                    // Any nonzero reply int counts as true, matching the stub's 1/0 encoding.
                    _result = 0 != _reply.readInt()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }

                return _result
            }

            @Throws(RemoteException::class)
            override fun bindService(who: IBinder?, intent: Intent?): IBinder? {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()
                val _result: IBinder?

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    _data.writeStrongBinder(who)
                    if (intent != null) {
                        _data.writeInt(1)
                        intent.writeToParcel(_data, 0)
                    } else {
                        _data.writeInt(0)
                    }
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(7, _data, _reply, FLAG_NONE)
                    _reply.readException()
                    _result = _reply.readStrongBinder()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }

                return _result
            }

            @Throws(RemoteException::class)
            override fun startServiceWithIds(
                who: IBinder?,
                intent: Intent?,
                serviceId: Int,
                callingPid: Int
            ): Int {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()
                val _result: Int

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    _data.writeStrongBinder(who)
                    if (intent != null) {
                        _data.writeInt(1)
                        intent.writeToParcel(_data, 0)
                    } else {
                        _data.writeInt(0)
                    }
                    // The stub reads the two ints in this order, so swapping these writes would
                    // swap serviceId and callingPid on the other side.
                    _data.writeInt(serviceId)
                    _data.writeInt(callingPid)
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(8, _data, _reply, FLAG_NONE)
                    _reply.readException()
                    _result = _reply.readInt()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }

                return _result
            }

            @Throws(RemoteException::class)
            override fun unbindService(who: IBinder?, intent: Intent?) {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    _data.writeStrongBinder(who)
                    if (intent != null) {
                        _data.writeInt(1)
                        intent.writeToParcel(_data, 0)
                    } else {
                        _data.writeInt(0)
                    }
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(10, _data, _reply, FLAG_NONE)
                    _reply.readException()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }
            }

            @Throws(RemoteException::class)
            override fun unbindServiceIfBound(who: IBinder?, intent: Intent?): Boolean {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()
                val _result: Boolean

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    _data.writeStrongBinder(who)
                    if (intent != null) {
                        _data.writeInt(1)
                        intent.writeToParcel(_data, 0)
                    } else {
                        _data.writeInt(0)
                    }
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(11, _data, _reply, FLAG_NONE)
                    _reply.readException()
                    // Same decoding as bindServiceWithInfo: nonzero means true.
                    _result = 0 != _reply.readInt()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }

                return _result
            }

            @Throws(RemoteException::class)
            override fun getMimeType(uri: Uri?): String? {
                val _data: Parcel = android.os.Parcel.obtain()
                val _reply: Parcel = android.os.Parcel.obtain()
                val _result: String?

                try {
                    _data.writeInterfaceToken("com.zenvolix.lib.system.server.IFActivityThread")
                    if (uri != null) {
                        _data.writeInt(1)
                        uri.writeToParcel(_data, 0)
                    } else {
                        _data.writeInt(0)
                    }
                    val mRemote: IBinder = this.mRemote!!
                    val _status: Boolean = mRemote.transact(14, _data, _reply, FLAG_NONE)
                    _reply.readException()
                    // readString can return null, which is how a null MIME type from the stub
                    // comes back.
                    _result = _reply.readString()
                } finally {
                    _reply.recycle()
                    _data.recycle()
                }

                return _result
            }

        }

        companion object {
            /**
             * Zero flags means an ordinary two-way call, not FLAG_ONEWAY.
             */
            private const val FLAG_NONE = 0
        }
    }
}
