package com.zenvolix.lib.common.am

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable

/** A broadcast for one box app's manifest receiver, as the engine hands it to the app's process. */
class ReceiverData() : Parcelable {
    @JvmField var intent: Intent? = null
    @JvmField var activityInfo: ActivityInfo? = null
    @JvmField var userId = 0

    /**
     * The read order must match writeToParcel: intent, activity info, then user. Either Parcelable
     * may be null, because writeParcelable marks a null and readParcelable returns it as null.
     */
    constructor(parcel: Parcel) : this() {
        intent = parcel.readParcelable(Intent::class.java.classLoader)
        activityInfo = parcel.readParcelable(ActivityInfo::class.java.classLoader)
        userId = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intent, flags)
        dest.writeParcelable(activityInfo, flags)
        dest.writeInt(userId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReceiverData> {
            override fun createFromParcel(parcel: Parcel) = ReceiverData(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ReceiverData>(size)
        }
    }
}
