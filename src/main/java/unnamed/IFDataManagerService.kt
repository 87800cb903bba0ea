package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.zenvolix.lib.common.FMessageResult

/**
 * The app data binder ("data_manager"): a box app's data exported into a zip file and imported
 * back.
 */
interface IFDataManagerService : IInterface {
    fun exportAppData(userId: Int, packageName: String, outFile: String): FMessageResult

    fun importAppData(userId: Int, inFile: String): FMessageResult

    abstract class Stub : Binder(), IFDataManagerService {
        init {
            // Lets queryLocalInterface return this object in its own process, so local calls skip
            // parcels.
            attachInterface(this, DESCRIPTOR)
        }

        override fun asBinder(): IBinder = this

        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            val result = when (code) {
                // Reads userId, packageName, outFile in the order Proxy writes them.
                TRANSACTION_exportAppData -> {
                    data.enforceInterface(DESCRIPTOR)
                    // A null string in the parcel throws NullPointerException and fails the call.
                    exportAppData(data.readInt(), data.readString()!!, data.readString()!!)
                }
                TRANSACTION_importAppData -> {
                    data.enforceInterface(DESCRIPTOR)
                    importAppData(data.readInt(), data.readString()!!)
                }
                INTERFACE_TRANSACTION -> {
                    // Answers with the descriptor only, without enforceInterface.
                    reply!!.writeString(DESCRIPTOR)
                    return true
                }
                else -> return super.onTransact(code, data, reply, flags)
            }
            // Reply layout: no exception, a 1 marker, then the result; Proxy reads it back in this
            // order.
            reply!!.writeNoException()
            reply.writeInt(1)
            result.writeToParcel(reply, 0)
            return true
        }

        /** The client side of the binder, for callers in other processes. */
        class Proxy(private val remote: IBinder) : IFDataManagerService {
            override fun asBinder(): IBinder = remote

            override fun exportAppData(userId: Int, packageName: String, outFile: String): FMessageResult =
                call(TRANSACTION_exportAppData) {
                    it.writeInt(userId)
                    it.writeString(packageName)
                    it.writeString(outFile)
                }

            override fun importAppData(userId: Int, inFile: String): FMessageResult =
                call(TRANSACTION_importAppData) {
                    it.writeInt(userId)
                    it.writeString(inFile)
                }

            private fun call(code: Int, args: (Parcel) -> Unit): FMessageResult {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(DESCRIPTOR)
                    args(data)
                    // Flags 0 make the call block until the reply arrives.
                    remote.transact(code, data, reply, 0)
                    reply.readException()
                    // A 0 marker gives an error result instead of null.
                    return if (reply.readInt() != 0) FMessageResult.createFromParcel(reply)
                    else FMessageResult.buildError("")
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    data.recycle()
                    reply.recycle()
                }
            }
        }

        companion object {
            const val DESCRIPTOR = "com.zenvolix.lib.system.server.data.IFDataManagerService"
            /**
             * Codes must match on both sides; a new method takes the next code.
             */
            const val TRANSACTION_exportAppData = FIRST_CALL_TRANSACTION
            const val TRANSACTION_importAppData = FIRST_CALL_TRANSACTION + 1
        }
    }
}
