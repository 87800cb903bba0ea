package unnamed

import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.content.pm.ActivityInfo

/**
 * A box app's activity as the engine started it: its activity, its intent, and the proxy intent
 * whose component is the proxy slot that stands for it.
 */
class ProxyBinder(val info: ActivityInfo, val intent: Intent, val proxyIntent: Intent) {
    /**
     * Needs an explicit component on the proxy intent; the !! throws without one.
     */
    val proxyComponentName: ComponentName
        get() = proxyIntent.component!!

    var started = false

    /** The token of the activity once it runs (its proxy activity's), and who started it for a result. */
    var token: IBinder? = null
    /**
     * Null when the activity was not started for a result.
     */
    var resultTo: IBinder? = null
    var callingPackage: String? = null
}
