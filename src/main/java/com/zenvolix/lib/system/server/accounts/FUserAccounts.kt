/*
 * Keeps one user's list of account records plus a version int, and parcels them in that order.
 * Lookups by Account or by type are linear scans over the list.
 */
package com.zenvolix.lib.system.server.accounts

import android.accounts.Account
import android.os.Parcel
import android.os.Parcelable

open class FUserAccounts(): Parcelable {
    val lock = Any()

    var version = 0

    var accounts = mutableListOf<FAccount>()

    constructor(parcel: Parcel) : this() {
        version = parcel.readInt()
        // A null typed list from the parcel falls back to an empty list.
        accounts = parcel.createTypedArrayList(FAccount)?: mutableListOf()
    }

    fun getAccounts(): Array<Account> {
        val list = mutableListOf<Account>()
        accounts.forEach {
            list.add(it.account)
        }
        return list.toTypedArray()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeTypedList(accounts)
    }

    /**
     * Returns the first record whose Account equals the argument, or null when none does.
     */
    fun findAccount(account: Account): FAccount?{
        accounts.forEach {
            if (account == it.account) {
                return it
            }
        }
        return null
    }

    /**
     * When the account is found this returns its live map, so edits change the record; otherwise
     * it returns a new empty map whose edits are not kept.
     */
    fun getUserData(account: Account): MutableMap<String, String> {
        val fAccount = findAccount(account) ?: return HashMap()
        return fAccount.userData
    }

    fun getAccountsByType(type: String): Array<Account> {
        val list = mutableListOf<Account>()
        accounts.forEach {
            // Matches on the Account's own type, not on the record's accountType field.
            if (it.account.type == type) {
                list.add(it.account)
            }
        }
        return list.toTypedArray()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FUserAccounts> {
        override fun createFromParcel(parcel: Parcel): FUserAccounts {
            return FUserAccounts(parcel)
        }

        override fun newArray(size: Int): Array<FUserAccounts?> {
            return arrayOfNulls(size)
        }
    }


}
