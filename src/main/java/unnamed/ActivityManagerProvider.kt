package unnamed

/**
 * The engine's activity manager: the box apps' processes that it runs.
 */
class ActivityManagerProvider {

    /** Stops every box app's process. */
    fun killAllPackages() {
        ProcessRecordStore.getRecords().toList().forEach { ProcessRecordStore.removeRecord(it) }
    }

    /** Stops a box app's processes in one user. */
    fun clearPackage(packageName: String, userId: Int) {
        ProcessRecordStore.getRecords().filter { it.packageName == packageName && it.userId == userId }
            .forEach { ProcessRecordStore.removeRecord(it) }
    }

    /** Whether the package is installed in the box (for any user). */
    fun containsPackage(packageName: String?): Boolean = PackageManagerService.get().getPackageSetting(packageName) != null

    /** Forgets what ran for a removed user. */
    fun removeUserData(userId: Int) {
        ProcessRecordStore.getRecords().filter { it.userId == userId }.forEach { ProcessRecordStore.removeRecord(it) }
        ProcessRecordStore.removeProcessMap(userId)
    }

    companion object {
        private val provider = ActivityManagerProvider()

        @JvmStatic
        fun provider(): ActivityManagerProvider = provider

        @JvmStatic
        fun packageManager(): PackageManagerService = PackageManagerService.get()
    }
}
