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

    val accessor = this

    /** True in a box app's proxy process, whose thread runs the box app; the host's is its own. */
    fun getActivityThreadProxy(): Boolean = FCore.isClient()

    fun getActivityThread(): ActivityThreadContext = Logger2.wrapActivityThreadContext(currentActivityThread)
}
