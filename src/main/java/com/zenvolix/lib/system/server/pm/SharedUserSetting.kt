/*
 * Describes a shared user by name and app id, and keeps a process-wide map of these settings keyed
 * by name. The map is saved to one file, and loaded from it, as a marshalled Parcel map.
 * saveSharedUser updates the map and rewrites the whole file, while loadFromStorage replaces the
 * map's contents with the file's; if the file cannot be read, loadFromStorage removes whatever is
 * at that path. Both methods touch the map only while synchronized on it.
 */
package com.zenvolix.lib.system.server.pm

import android.os.Parcel
import android.os.Parcelable
import java.io.File
import unnamed.DataPaths
import unnamed.FileUtils

class SharedUserSetting : Parcelable {
    var name: String?
    var appId = 0

    constructor(name: String?) {
        this.name = name
    }

    constructor(parcel: Parcel) {
        name = parcel.readString()
        appId = parcel.readInt()
        parcel.readInt()
    }

    override fun toString(): String {
        return "SharedUserSetting{" + Integer.toHexString(System.identityHashCode(this)) + " " + name + "/" + appId + "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(appId)
        // A trailing zero int, read back and skipped by the parcel constructor.
        dest.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedUserSetting?> =
            object : Parcelable.Creator<SharedUserSetting?> {
                override fun createFromParcel(source: Parcel): SharedUserSetting {
                    return SharedUserSetting(source)
                }

                override fun newArray(size: Int): Array<SharedUserSetting?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * getSharedUsers returns this same map, not a copy, so readers see later changes.
         */
        private val sharedUsers = HashMap<String, SharedUserSetting>()

        fun getSharedUsers(): Map<String, SharedUserSetting> {
            return sharedUsers
        }

        /** Adds or replaces a shared user and writes the map to DataPaths.sharedUserDir(). */
        fun saveSharedUser(setting: SharedUserSetting) {
            val parcel = Parcel.obtain()
            try {
                synchronized(sharedUsers) {
                    // A null name throws here, and an existing entry with the same name is
                    // replaced.
                    sharedUsers[setting.name!!] = setting
                    parcel.writeMap(sharedUsers as Map<*, *>)
                }
                // The parcel already holds a snapshot of the map, so marshalling and the file
                // write run outside the lock.
                DataPaths.sharedUserDir().writeBytes(parcel.marshall())
            } finally {
                parcel.recycle()
            }
        }

        fun loadFromStorage() {
            val parcel = Parcel.obtain()
            try {
                val bytes = FileUtils.readBytes(DataPaths.sharedUserDir())

                parcel.unmarshall(bytes, 0, bytes.size)
                parcel.setDataPosition(0)
                val sharedUsers =
                    parcel.readHashMap(SharedUserSetting::class.java.classLoader) as HashMap<String, SharedUserSetting>

                // Parsing finishes before the lock, so the shared map is only cleared once the
                // whole file has been read.
                synchronized(Companion.sharedUsers) {
                    Companion.sharedUsers.clear()
                    Companion.sharedUsers.putAll(sharedUsers)
                }
            } catch (e: Exception) {
                // Unreadable data: clear its contents unless it is a symlink, then delete it
                val file = DataPaths.sharedUserDir()
                if (file.isDirectory()) {
                    // The parent's real path is resolved but the last name is kept as it is, so if
                    // that differs from the absolute path, the last component itself is a symlink.
                    val isSymlink: Boolean = try {
                        val dirAbs =
                            if (file.getParent() == null) file else File(file.getParentFile()!!.canonicalFile, file.getName())
                        dirAbs.canonicalFile != dirAbs.absoluteFile
                    } catch (e1: Exception) {
                        false
                    }
                    if (!isSymlink) {
                        // Children are deleted only for a real directory, so a symlinked
                        // directory's target keeps its contents.
                        file.list()?.forEach { FileUtils.delete(File(file, it)) }
                    }
                }
                file.delete()
            } finally {
                parcel.recycle()
            }
        }
    }
}
