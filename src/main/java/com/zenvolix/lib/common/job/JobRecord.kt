package com.zenvolix.lib.common.job

import android.content.ComponentName
import android.os.Parcel
import android.os.Parcelable

/**
 * A box app's job on the host scheduler: the app's own id (realJobId), the id it runs under on the
 * host (virtualJobId), the app's package, its JobService and its box user.
 */
class JobRecord(
    @JvmField val realJobId: Int,
    @JvmField val virtualJobId: Int,
    @JvmField val packageName: String?,
    @JvmField val service: ComponentName,
    @JvmField val userId: Int
) : Parcelable {
    /**
     * The arguments are read in the order they were written. ComponentName(parcel) reads the two
     * strings that service.writeToParcel wrote, so it must stay between the package name and the
     * user id.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(), parcel.readInt(), parcel.readString(), ComponentName(parcel), parcel.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(realJobId)
        dest.writeInt(virtualJobId)
        dest.writeString(packageName)
        service.writeToParcel(dest, flags)
        dest.writeInt(userId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JobRecord> {
            override fun createFromParcel(source: Parcel) = JobRecord(source)
            override fun newArray(size: Int) = arrayOfNulls<JobRecord>(size)
        }
    }
}
