package com.zenvolix.lib.common.user

import android.os.Parcel
import android.os.Parcelable
import unnamed.UserStatus

/**
 * A box user of the engine.
 */
class FUserInfo() : Parcelable {
    @JvmField
    var id: Int = 0

    @JvmField
    var status: UserStatus = UserStatus.ENABLE

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // The status travels by ordinal, so reordering or inserting UserStatus constants changes
        // what stored parcels mean. An ordinal out of range throws.
        status = UserStatus.values()[parcel.readInt()]
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(status.ordinal)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FUserInfo> {
            override fun createFromParcel(parcel: Parcel) = FUserInfo(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FUserInfo>(size)
        }
    }
}
