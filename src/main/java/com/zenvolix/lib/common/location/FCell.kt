package com.zenvolix.lib.common.location

import android.os.Parcel
import android.os.Parcelable

/** A cell tower as the location service keeps it: country and network codes, area and cell id. */
data class FCell(val mcc: Int, val mnc: Int, val lac: Int, val cid: Int) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mcc)
        dest.writeInt(mnc)
        dest.writeInt(lac)
        dest.writeInt(cid)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FCell> {
            // Kotlin evaluates arguments left to right, so the four reads follow the mcc, mnc,
            // lac, cid write order.
            override fun createFromParcel(source: Parcel) = FCell(source.readInt(), source.readInt(), source.readInt(), source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<FCell>(size)
        }
    }
}
