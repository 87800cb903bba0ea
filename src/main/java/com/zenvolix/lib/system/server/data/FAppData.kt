/*
 * Bundles a version, a package name and its account records into one parcelable value, which is
 * written and read in that same order.
 */
package com.zenvolix.lib.system.server.data

import android.os.Parcel
import android.os.Parcelable
import com.zenvolix.lib.system.server.accounts.FAccount

data class FAppData(
    var version: Int,
    var packageName:String,
    var accounts: List<FAccount>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.createTypedArrayList(FAccount) as List<FAccount>
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeString(packageName)
        parcel.writeTypedList(accounts)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ParcelCreator : Parcelable.Creator<FAppData?> {
        override fun createFromParcel(parcel: Parcel): FAppData {
            return FAppData(parcel)
        }

        override fun newArray(size: Int): Array<FAppData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field named CREATOR, which Parcel looks up by reflection to rebuild
         * instances.
         */
        @JvmField val CREATOR: Parcelable.Creator<FAppData?> = ParcelCreator()
    }
}
