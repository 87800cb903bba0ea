package unnamed

import java.io.Closeable

object IoUtils {
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        // Null entries are skipped and a failing close is swallowed, so the rest still get closed.
        closeables.forEach { runCatching { it?.close() } }
    }
}
