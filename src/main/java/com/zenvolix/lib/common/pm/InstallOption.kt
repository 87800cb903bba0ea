package com.zenvolix.lib.common.pm

import android.os.Parcel
import android.os.Parcelable

/**
 * How a package was installed into the box: FLAG_SYSTEM (an app installed on the device, used in
 * place), FLAG_STORAGE (an APK file copied into the engine), FLAG_XPOSED (an Xposed module).
 */
class InstallOption(var flags: Int = 0) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt())

    /**
     * True when any bit of flag is set: with flags 5 (1 or 4), isFlag(FLAG_XPOSED) is true and
     * isFlag(FLAG_STORAGE) is false.
     */
    fun isFlag(flag: Int): Boolean = flags and flag != 0

    override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
        dest.writeInt(flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InstallOption> {
        /**
         * The flags are distinct bits, so they can be or-ed together.
         */
        const val FLAG_SYSTEM = 1
        const val FLAG_STORAGE = 2
        const val FLAG_XPOSED = 4

        override fun createFromParcel(parcel: Parcel): InstallOption = InstallOption(parcel)

        override fun newArray(size: Int): Array<InstallOption?> = arrayOfNulls(size)
    }
}
