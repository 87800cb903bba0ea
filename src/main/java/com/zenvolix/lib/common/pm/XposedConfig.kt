package com.zenvolix.lib.common.pm

import android.os.Parcel
import android.os.Parcelable

/**
 * The Xposed settings: the framework on or off, and each module's enabled state by package.
 */
class XposedConfig() : Parcelable {
    var enable = false
    var moduleState: MutableMap<String?, Boolean> = HashMap()

    /**
     * enable comes first, then a count and that many package and state pairs.
     */
    constructor(parcel: Parcel) : this() {
        enable = parcel.readInt() != 0
        // A null package is kept as a null key, which HashMap allows. A repeated package keeps its
        // last state.
        repeat(parcel.readInt()) { moduleState[parcel.readString()] = parcel.readInt() != 0 }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enable) 1 else 0)
        dest.writeInt(moduleState.size)
        moduleState.forEach { (pkg, on) ->
            dest.writeString(pkg)
            dest.writeInt(if (on) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<XposedConfig> {
        override fun createFromParcel(parcel: Parcel): XposedConfig = XposedConfig(parcel)

        override fun newArray(size: Int): Array<XposedConfig?> = arrayOfNulls(size)
    }
}
