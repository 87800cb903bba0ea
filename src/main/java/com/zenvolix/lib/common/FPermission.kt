package com.zenvolix.lib.common

import android.os.Parcel
import android.os.Parcelable

/**
 * A box app's permission overrides: permission name to 0 (granted) or -1 (denied).
 */
class FPermission() : Parcelable {
    @JvmField
    val permissions = HashMap<String, Int>()

    /**
     * Reads a count, then that many name and state pairs, in writeToParcel's order. A null name
     * throws, and a repeated name keeps its last state.
     */
    constructor(parcel: Parcel) : this() {
        repeat(parcel.readInt()) { permissions[parcel.readString()!!] = parcel.readInt() }
    }

    /** The override for a permission, or 1 when there is none. */
    fun getPermission(name: String): Int = permissions[name] ?: 1

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count goes first so the reader knows how many pairs follow.
        dest.writeInt(permissions.size)
        permissions.forEach { (name, state) ->
            dest.writeString(name)
            dest.writeInt(state)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FPermission> {
            override fun createFromParcel(parcel: Parcel) = FPermission(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FPermission>(size)
        }
    }
}
