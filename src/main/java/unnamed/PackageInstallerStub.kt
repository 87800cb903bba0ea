/*
 * Dispatches incoming Binder transactions for an install service. Codes 1 to 3 unmarshal a
 * nullable FPackageSettings plus trailing arguments and forward them to PackageInstallerCore. Code
 * 4 runs a fixed remove-then-install step chain itself. Each of these writes "no exception"
 * followed by one int result. Every path that reads arguments first checks the interface token, so
 * callers must write the same descriptor. The cast to PackageInstallerCore means a concrete
 * subclass must also be that type, or the call fails with ClassCastException.
 */
package unnamed

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.zenvolix.lib.system.server.pm.FPackageSettings

abstract class PackageInstallerStub : Binder(), IInterface {
    init {
        // Registering the descriptor lets queryLocalInterface return this object in-process, and
        // the same string answers INTERFACE_TRANSACTION.
        attachInterface(this, "com.zenvolix.lib.system.server.pm.IFPackageInstallerService")
    }

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code == 2) {
            data.enforceInterface("com.zenvolix.lib.system.server.pm.IFPackageInstallerService")
            // Settings arrive as a presence int (0 means null) followed by the parcelable, so the
            // reads must follow exactly the order the caller wrote them.
            val packageSettings: FPackageSettings? = if (0 != data.readInt()) {
                FPackageSettings.CREATOR.createFromParcel(data)
            } else {
                null
            }
            // Arguments are read left to right: after the settings come a boolean encoded as a
            // non-zero int, then one more int.
            val result: Int = (this as PackageInstallerCore).installForUser(
                packageSettings, 0 != data.readInt(), data.readInt()
            )
            // reply must be non-null here, so these codes only work as two-way calls.
            reply!!.writeNoException()
            reply!!.writeInt(result)
            return true
        } else if (code == 1) {
            data.enforceInterface("com.zenvolix.lib.system.server.pm.IFPackageInstallerService")
            val packageSettings: FPackageSettings? = if (0 != data.readInt()) {
                FPackageSettings.CREATOR.createFromParcel(data)
            } else {
                null
            }
            val result: Int = (this as PackageInstallerCore).removeForUser(
                packageSettings, data.readInt()
            )
            reply!!.writeNoException()
            reply!!.writeInt(result)
            return true
        } else if (code == 3) {
            data.enforceInterface("com.zenvolix.lib.system.server.pm.IFPackageInstallerService")
            val packageSettings: FPackageSettings? = if (0 != data.readInt()) {
                FPackageSettings.CREATOR.createFromParcel(data)
            } else {
                null
            }
            val result: Int = (this as PackageInstallerCore).installInstalledApp(
                packageSettings, data.readInt()
            )
            reply!!.writeNoException()
            reply!!.writeInt(result)
            return true
        } else if (code == 4) {
            data.enforceInterface("com.zenvolix.lib.system.server.pm.IFPackageInstallerService")
            val packageSettings: FPackageSettings? = if (0 != data.readInt()) {
                FPackageSettings.CREATOR.createFromParcel(data)
            } else {
                null
            }
            // Unlike codes 1 to 3, a missing settings object throws NullPointerException here
            // instead of being passed on.
            val ps = packageSettings!!
            val installSteps: MutableList<PackageExecutor> = ArrayList()
            installSteps.add(RemovePackageFiles())
            installSteps.add(InstallPackageFiles())
            val option = ps.installOption
            // the first step returning a non-zero code decides the result
            var result = 0
            for (step in installSteps) {
                // Each step gets user -1. If removal returns 0 and install returns 3, the reply
                // carries 3, and a non-zero removal result skips install.
                val stepResult = step.execute(ps, option, -1)
                if (stepResult != 0) {
                    result = stepResult
                    break
                }
            }
            reply!!.writeNoException()
            reply!!.writeInt(result)
            return true
        } else if (code == INTERFACE_TRANSACTION) {
            reply!!.writeString("com.zenvolix.lib.system.server.pm.IFPackageInstallerService")
            return true
        }
        // Codes not handled above go to Binder's default handling, which returns false for codes
        // it does not know.
        return super.onTransact(code, data, reply, flags)
    }

    override fun asBinder(): IBinder {
        return this
    }
}
