package unnamed

import com.zenvolix.lib.common.ProcessRecord

/** A box app's process: the app config (its process record) the engine gave it. */
class ClientRuntime {
    /**
     * Read before it is set, every getter below throws UninitializedPropertyAccessException; check
     * hasAppConfig first.
     */
    lateinit var mAppConfig: ProcessRecord

    val fuid: Int get() = mAppConfig.fuid

    fun hasAppConfig(): Boolean = ::mAppConfig.isInitialized

    companion object {
        /**
         * One instance per loaded class, shared by the whole process.
         */
        @JvmStatic
        val current = ClientRuntime()

        @JvmStatic
        fun getPackageName(): String? = current.mAppConfig.packageName

        @JvmStatic
        fun getProcessName(): String? = current.mAppConfig.processName

        @JvmStatic
        fun getUserId(): Int = current.mAppConfig.userId
    }
}
