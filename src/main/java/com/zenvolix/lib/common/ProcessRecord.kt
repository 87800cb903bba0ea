package com.zenvolix.lib.common

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import unnamed.IActivityThreadService

/**
 * A process that the engine runs a box app in: the app, its process name and user, the real pid and
 * uid, the engine's own ids for it (fpid, fuid), and the binder of its engine-side thread.
 */
class ProcessRecord() : Parcelable {
    @JvmField var pid = 0
    @JvmField var packageName: String? = null
    @JvmField var processName: String? = null
    @JvmField var userId = 0
    @JvmField var uid = 0
    @JvmField var fpid = 0
    @JvmField var fuid = 0
    @JvmField var fActivityThread: IBinder? = null

    /** The engine's thread in this process; null until the process has attached it. */
    fun getFActivityThread(): IActivityThreadService? =
        fActivityThread?.let { IActivityThreadService.ActivityThreadStub.ActivityThreadProxy(it) }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change on one side
     * must be made on the other.
     */
    constructor(parcel: Parcel) : this() {
        pid = parcel.readInt()
        packageName = parcel.readString()
        processName = parcel.readString()
        userId = parcel.readInt()
        uid = parcel.readInt()
        fpid = parcel.readInt()
        fuid = parcel.readInt()
        // The thread travels as a strong binder, so the receiving process gets a live reference to
        // the same object. A null written here reads back as null.
        fActivityThread = parcel.readStrongBinder()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pid)
        dest.writeString(packageName)
        dest.writeString(processName)
        dest.writeInt(userId)
        dest.writeInt(uid)
        dest.writeInt(fpid)
        dest.writeInt(fuid)
        dest.writeStrongBinder(fActivityThread)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProcessRecord> {
            override fun createFromParcel(parcel: Parcel) = ProcessRecord(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ProcessRecord>(size)
        }
    }
}
