/*
 * Represents a user handle as a Parcelable holding only an integer user id. CREATOR rebuilds it by
 * reading one int from a parcel, and writeToParcel writes that same int back. Equality, hashing
 * and toString depend only on that id.
 */
package com.zenvolix.lib.system.server.user

import android.os.Parcel
import android.os.Parcelable

class FUserHandle(parcel: Parcel) : Parcelable {
    /**
     * This is read in the constructor, so the parcel must be positioned at this int when CREATOR
     * calls it.
     */
    @JvmField
    val userId: Int = parcel.readInt()

    override fun equals(other: Any?): Boolean {
        return try {
            other != null && userId == (other as FUserHandle).userId
        } catch (ignored: ClassCastException) {
            false
        }
    }

    override fun hashCode(): Int {
        return userId
    }

    override fun toString(): String {
        return "UserHandle{$userId}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FUserHandle> = object :
            Parcelable.Creator<FUserHandle> {
            override fun createFromParcel(parcel: Parcel): FUserHandle {
                return FUserHandle(parcel)
            }

            override fun newArray(size: Int): Array<FUserHandle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
