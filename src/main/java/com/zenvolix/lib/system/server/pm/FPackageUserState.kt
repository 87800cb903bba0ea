/*
 * Holds three per-user flags for a package (installed, enabled and hidden) and parcels each one as
 * a single byte. It also offers a copy constructor, which getUserState uses to hand out detached
 * copies.
 */
package com.zenvolix.lib.system.server.pm

import android.os.Parcel
import android.os.Parcelable

class FPackageUserState() : Parcelable {
    var installed = false
    /**
     * A fresh state is not installed, is enabled and is not hidden.
     */
    var enabled = true
    var hidden = false

    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, while the writer only emits 1 or 0.
        installed = parcel.readByte().toInt() != 0
        enabled = parcel.readByte().toInt() != 0
        hidden = parcel.readByte().toInt() != 0
    }

    constructor(src: FPackageUserState) : this() {
        installed = src.installed
        enabled = src.enabled
        hidden = src.hidden
    }

    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
        dest.writeByte((if (installed) 1 else 0).toByte())
        dest.writeByte((if (enabled) 1 else 0).toByte())
        dest.writeByte((if (hidden) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FPackageUserState> {
        override fun createFromParcel(parcel: Parcel): FPackageUserState {
            return FPackageUserState(parcel)
        }

        override fun newArray(size: Int): Array<FPackageUserState?> {
            return arrayOfNulls(size)
        }
    }
}
