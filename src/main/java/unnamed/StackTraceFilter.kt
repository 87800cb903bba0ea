/*
 * Logs a throwable's stack trace as an error unless the trace text contains any keyword in
 * ignoredKeywords. With an empty set, every trace is logged.
 */
package unnamed

import kotlin.jvm.JvmStatic

object StackTraceFilter {
    val ignoredKeywords: MutableSet<String> = HashSet<String>()

    @JvmStatic
    fun printFilteredStackTrace(e: Throwable) {
        val stackTrace = ThrowableUtils.getStackTraceString(e)

        for (ignoredKeyword in ignoredKeywords) {
            if (stackTrace.contains(ignoredKeyword)) return
        }

        // Print the filtered stack trace
        EngineUtils.logError("FPrint", stackTrace)
    }
}
