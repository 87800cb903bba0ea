/*
 * Holds one stored account with its auth tokens, per-package visibility, user data, owning package
 * and password, and moves it across a Parcel. The parcel constructor and writeToParcel share a
 * fixed field order, and the three maps travel as serialized objects. Identity is the wrapped
 * Account alone, so lists and sets of these records treat two entries with the same Account as
 * one.
 */
package com.zenvolix.lib.system.server.accounts

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable

class FAccount(): Parcelable {
    /**
     * Must be assigned before equals, hashCode, toString or writeToParcel runs, because reading it
     * while unset throws.
     */
    lateinit var account: Account
    var accountType: String? = null

    /**
     * Declared as HashMap but filled with a LinkedHashMap, which keeps insertion order.
     */
    var authTokens: HashMap<String, String> = LinkedHashMap()
    var visibility: HashMap<String, Int> = LinkedHashMap()
    var userData: HashMap<String, String> = LinkedHashMap()

    var lastUpdated: Long = 0

    var packageName: String? = null

    var password: String? = null

    constructor(parcel: Parcel) : this() {
        account = parcel.readParcelable(Account::class.java.classLoader)!!
        accountType = parcel.readString()
        authTokens = parcel.readSerializable() as HashMap<String, String>
        visibility = parcel.readSerializable() as HashMap<String, Int>
        userData = parcel.readSerializable() as HashMap<String, String>
        lastUpdated = parcel.readLong()
        packageName = parcel.readString()
        password = parcel.readString()
    }

    /**
     * Only account is compared, so tokens, user data and password are ignored, which matches
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FAccount) return false

        if (account != other.account) return false

        return true
    }

    override fun hashCode(): Int {
        return account.hashCode()
    }

    override fun toString(): String {
        return "FAccount(account=$account, packageName=$packageName)"
    }

    /**
     * Order must match the parcel constructor: account, type, three maps, lastUpdated,
     * packageName, password.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(account, flags)
        parcel.writeString(accountType)
        parcel.writeSerializable(authTokens)
        parcel.writeSerializable(visibility)
        parcel.writeSerializable(userData)
        parcel.writeLong(lastUpdated)
        parcel.writeString(packageName)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FAccount> {
        override fun createFromParcel(parcel: Parcel): FAccount {
            return FAccount(parcel)
        }

        override fun newArray(size: Int): Array<FAccount?> {
            return arrayOfNulls(size)
        }
    }

}
