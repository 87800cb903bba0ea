package unnamed

import com.zenvolix.lib.FCore
import java.io.File

/**
 * Where the engine keeps its files under the host's data dir: system files (users, shared users),
 * installed packages, and each box user's app data.
 */
object DataPaths {
    /**
     * Folders returned here are created on each call as a side effect.
     */
    @JvmStatic
    fun dataDir(): File = dir(File(FCore.getContext().dataDir, "fcore"))

    @JvmStatic
    fun getUserBaseDir(): File = dataDir()

    /**
     * Example: user 10 gives fcore/system/users/10 under the host's data dir.
     */
    @JvmStatic
    fun userDir(userId: Int): File = dir(File(dataDir(), "system/users/$userId"))

    /**
     * Only the system folder is created; the conf file itself is not.
     */
    @JvmStatic
    fun usersFile(): File = File(dir(File(dataDir(), "system")), "users.conf")

    /**
     * Returns the shared_users.conf file, not a folder; only its parent is made.
     */
    @JvmStatic
    fun sharedUserDir(): File = File(dir(File(dataDir(), "system")), "shared_users.conf")

    /**
     * Creates app/<package> but not base.apk itself.
     */
    @JvmStatic
    fun getApkFile(packageName: String): File = File(dir(File(dataDir(), "app/$packageName")), "base.apk")

    @JvmStatic
    fun getNativeLibraryDir(packageName: String): File = dir(File(dataDir(), "app/$packageName/lib"))

    /**
     * Example: package com.example with user 0 gives fcore/data/user/0/com.example.
     */
    @JvmStatic
    fun getDataDir(packageName: String, userId: Int): File = dir(File(getUserBaseDir(), "data/user/$userId/$packageName"))

    @JvmStatic
    fun getDeviceProtectedDataDir(packageName: String, userId: Int): File =
        dir(File(getUserBaseDir(), "data/user_de/$userId/$packageName"))

    @JvmStatic
    fun getExternalDataDir(packageName: String, userId: Int): File =
        dir(File(getUserBaseDir(), "external/$userId/Android/data/$packageName"))

    /** The user's cache and lib folders of a package, not created here (removal asks for them). */
    @JvmStatic
    fun getCacheDir(packageName: String, userId: Int): File = File(getUserBaseDir(), "data/user/$userId/$packageName/cache")

    @JvmStatic
    fun getLibDir(packageName: String, userId: Int): File = File(getUserBaseDir(), "data/user/$userId/$packageName/lib")

    /**
     * The result of mkdirs is dropped, so a folder that could not be made is still returned.
     */
    private fun dir(file: File): File = file.apply { mkdirs() }
}
