package unnamed

import android.app.ActivityThread
import com.zenvolix.mirror.android.app.ActivityThreadContext

/**
 * The process's ActivityThread, reached through its mirror.
 */
object FakeActivityThread {
    @JvmStatic
    val currentActivityThread: ActivityThread?
        get() = ActivityThread.currentActivityThread()

    val accessor = this

    fun getActivityThread(): ActivityThreadContext = Logger2.wrapActivityThreadContext(currentActivityThread)
}
