/*
 * Stores per-package install settings: the install option, flags, per-user install states and an
 * optional package object, parcelled behind a leading version int. Reading accepts the current
 * layout or, when a package object is wanted, an older layout; writing always emits the current
 * layout. getUserState hands out adjusted copies of the per-user state, setInstalled edits the
 * stored state in place, and saveToStorage marshals the whole object into ConfigStore.
 */
package com.zenvolix.lib.system.server.pm

import android.os.Parcel
import android.os.Parcelable
import com.zenvolix.lib.common.pm.InstallOption
import unnamed.ConfigStore
import unnamed.XposedManagerService

class FPackageSettings() : Parcelable {
    /**
     * 100 marks the current layout, and the parcel constructor resets it to 100 after reading the
     * old one, so later writes use the current layout.
     */
    var version = 100
    lateinit var packageName: String
    lateinit var installOption: InstallOption
    var userStates: MutableMap<Int, FPackageUserState> = HashMap()
    var pkg: FPackage? = null

    var flags: Int = 0

    /**
     * createPackage decides whether the trailing package object is read, and the old layout is
     * only accepted when it is true.
     */
    constructor(data: Parcel, createPackage: Boolean) : this() {
        version = data.readInt()
        if (version < 100 && createPackage) {
            // Legacy layout: rewind and read the old field order
            version = 100
            // The int just read is part of the old layout, so reading restarts at position 0,
            // which requires this object to begin the parcel.
            data.setDataPosition(0)
            pkg = data.readParcelable(FPackage::class.java.classLoader)
            flags = data.readInt()
            installOption = data.readParcelable(InstallOption::class.java.classLoader)!!
            val size = data.readInt()
            userStates = HashMap(size)
            for (i in 0 until size) {
                val userId = data.readValue(Int::class.java.classLoader) as Int
                userStates[userId] =
                    data.readParcelable(FPackageUserState::class.java.classLoader)!!
            }
            // The old layout has no package name field, so it is taken from the package object.
            packageName = pkg!!.packageName
        } else if (version < 100) {
            throw RuntimeException("don't support version: $version")
        } else {
            packageName = data.readString()!!
            flags = data.readInt()
            installOption = data.readParcelable(InstallOption::class.java.classLoader)!!
            val size = data.readInt()
            userStates = HashMap(size)
            for (i in 0 until size) {
                // Keys were written with writeValue, so each is read back as a boxed Int.
                val userId = data.readValue(Int::class.java.classLoader) as Int
                userStates[userId] =
                    data.readParcelable(FPackageUserState::class.java.classLoader)!!
            }
            if (createPackage) {
                pkg = data.readParcelable(FPackage::class.java.classLoader)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
        dest.writeInt(version)
        dest.writeString(packageName)
        dest.writeInt(flags)
        dest.writeParcelable(installOption, parcelableFlags)
        dest.writeInt(userStates.size)
        for ((key, value) in userStates) {
            dest.writeValue(key)
            dest.writeParcelable(value, parcelableFlags)
        }
        // Written even when null, but the reader only consumes it when createPackage is true.
        dest.writeParcelable(pkg, parcelableFlags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FPackageSettings> {
        override fun createFromParcel(parcel: Parcel): FPackageSettings {
            return FPackageSettings(parcel, true)
        }

        override fun newArray(size: Int): Array<FPackageSettings?> {
            return arrayOfNulls(size)
        }
    }

    fun getUserState(userId: Int): FPackageUserState {
        // Copies the stored or default state so callers can change the result without touching
        // userStates.
        var ret = userStates[userId] ?: FPackageUserState()
        ret = FPackageUserState(ret)
        // With the Xposed flag, an enabled and active Xposed manager marks the package installed for
        // every user.
        if (installOption.isFlag(InstallOption.FLAG_XPOSED)) {
            val xposedManager = XposedManagerService.get()
            if (xposedManager.isModuleEnabled(pkg!!.packageName) && xposedManager.isEnabled()) {
                ret.installed = true
            }
        }
        // A userId of -1 always reports installed, whatever the stored state says.
        if (userId == -1) {
            ret.installed = true
        }

        return ret
    }

    fun setInstalled(installed: Boolean, userId: Int) {
        var ps = userStates.get(userId)
        if (ps == null) {
            ps = FPackageUserState()
            userStates.set(userId, ps)
        }
        ps.installed = installed
    }

    @Synchronized
    fun saveToStorage(): Boolean {
        val parcel = Parcel.obtain()
        var success = false
        try {
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val data = parcel.marshall()
            // Needs pkg to be set; any failure, a null pkg included, is caught, logged and
            // reported as false.
            ConfigStore.configStore.putBytes("_f_package_${pkg!!.packageName}", data)
            success = true
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            parcel.recycle()
        }
        return success
    }
}
