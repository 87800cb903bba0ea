package unnamed

/**
 * The engine's activity manager: the box apps' processes that it runs.
 */
class ActivityManagerProvider {

    /** Stops every box app's process. */
    fun killAllPackages() {
        ProcessRecordStore.getRecords().toList().forEach { ProcessRecordStore.removeRecord(it) }
    }

    /** Forgets what ran for a removed user. */
    fun removeUserData(userId: Int) {
        ProcessRecordStore.getRecords().filter { it.userId == userId }.forEach { ProcessRecordStore.removeRecord(it) }
        ProcessRecordStore.removeProcessMap(userId)
    }

    companion object {
        private val provider = ActivityManagerProvider()

        @JvmStatic
        fun provider(): ActivityManagerProvider = provider
    }
}
