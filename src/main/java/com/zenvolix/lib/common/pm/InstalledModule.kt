package com.zenvolix.lib.common.pm

import android.os.Parcel
import android.os.Parcelable

/**
 * An installed Xposed module: its package, description, entry classes (assets/xposed_init) and
 * whether it is enabled.
 */
class InstalledModule(
    var packageName: String,
    var desc: String?,
    var main: List<String>,
    var enable: Boolean = false,
) : Parcelable {
    /**
     * The read order matches writeToParcel. packageName and the entry list must be non-null in the
     * parcel or this throws; enable travels as an int, with 1 meaning true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!, parcel.readString(), parcel.createStringArrayList()!!, parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeString(desc)
        dest.writeStringList(main)
        dest.writeInt(if (enable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InstalledModule> {
        override fun createFromParcel(parcel: Parcel): InstalledModule = InstalledModule(parcel)

        override fun newArray(size: Int): Array<InstalledModule?> = arrayOfNulls(size)
    }
}
