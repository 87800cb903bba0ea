package unnamed

import android.app.ActivityThread
import com.zenvolix.lib.FCore
import com.zenvolix.mirror.android.app.ActivityThreadContext

/**
 * The process's ActivityThread, reached through its mirror.
 */
object FakeActivityThread {
    @JvmStatic
    val currentActivityThread: ActivityThread?
        get() = ActivityThread.currentActivityThread()

    /**
     * The object itself, for callers that expect an accessor.
     */
    val accessor = this

    /** True in a box app's proxy process, whose thread runs the box app; the host's is its own. */
    fun isProxyProcess(): Boolean = FCore.isClient()

    /**
     * The wrapped thread may be null outside a running ActivityThread.
     */
    fun getActivityThread(): ActivityThreadContext = EngineUtils.wrapActivityThreadContext(currentActivityThread)

    /**
     * Drops the packages that the process's thread has loaded ahead (Huawei's preload handler fills
     * them), so the box app's packages are loaded anew.
     */
    fun clearHuaweiCache() {
        // No thread yet: nothing to clear.
        val thread = currentActivityThread ?: return
        // The thread guards both maps with its resources manager.
        synchronized(ClassReflector.of(thread).field("mResourcesManager").get<Any>()!!) {
            for (name in arrayOf("mPackages", "mResourcePackages")) {
                // A map field that holds null is skipped.
                ClassReflector.of(thread).field(name).get<MutableMap<*, *>>()?.clear()
            }
        }
    }
}
