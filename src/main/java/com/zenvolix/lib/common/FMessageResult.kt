package com.zenvolix.lib.common

import android.os.Parcel
import android.os.Parcelable

/**
 * A service call's outcome across the binder: success, and a message for the user.
 */
class FMessageResult(var success: Boolean, var message: String?) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: success as an int (nonzero is true), then message.
     */
    constructor(parcel: Parcel) : this(parcel.readInt() != 0, parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order must match the Parcel constructor.
        dest.writeInt(if (success) 1 else 0)
        dest.writeString(message)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = "FMessageResult(success=$success, message=$message)"

    /**
     * Naming the companion CREATOR makes the static CREATOR field that Parcelable looks up.
     */
    companion object CREATOR : Parcelable.Creator<FMessageResult> {
        override fun createFromParcel(parcel: Parcel): FMessageResult = FMessageResult(parcel)

        override fun newArray(size: Int): Array<FMessageResult?> = arrayOfNulls(size)

        @JvmStatic
        fun buildError(message: String): FMessageResult = FMessageResult(false, message)

        /**
         * Success carries no message (null).
         */
        @JvmStatic
        fun buildSuccess(): FMessageResult = FMessageResult(true, null)
    }
}
