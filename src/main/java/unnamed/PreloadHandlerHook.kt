/*
 * Installs this object as the Handler.Callback of the activity thread's mPreloadHandler, so each
 * message sent to that handler first reaches handleMessage here. When the field cannot be read,
 * setup logs and skips the hook. When this object is already the callback, setup only logs.
 */
package unnamed

import android.os.Handler
import android.os.Message
import android.util.Log
import com.zenvolix.lib.abs.FHook

object PreloadHandlerHook : Handler.Callback, FHook {
    override fun setup() {
        // If currentActivityThread is null, the !! throws, and that failure lands in getOrElse
        // together with any reflection failure.
        val mPreloadThreadHandler = runCatching {
            ClassReflector.of(FakeActivityThread.currentActivityThread!!).field("mPreloadHandler").get<Any>()
        }.getOrElse {
            EngineUtils.logInfo("PreloadThreadHandlerHook", "ignore PreloadThreadHandlerHook.")
            return
        }
        try {
            val mPreloadThreadHandlerContext = EngineUtils.wrapHandler(mPreloadThreadHandler)
            // The condition reduces to "the callback is not this", so any other callback already
            // set is replaced.
            if (mPreloadThreadHandlerContext.mCallback() == null ||
                mPreloadThreadHandlerContext.mCallback() != this
            ) {
                EngineUtils.wrapHandler(mPreloadThreadHandler)._set_mCallback(this)
            } else LoggerFactory.forTag(null).log(Log.DEBUG, "Hook PreloadThreadHandler is ready")
        } catch (err: Throwable) {
            LoggerFactory.forTag(null).log(Log.ERROR, "Use PreloadThreadHandlerHook error.", err)
            err.printStackTrace()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        EngineUtils.logInfo("PreloadThreadHandlerHook", "Hook in handleMessage. clearHuaWeiCache now!")
        FakeActivityThread.clearHuaweiCache()
        // Returning false lets the handler's own handleMessage still process the message after the
        // cache clear.
        return false
    }
}
