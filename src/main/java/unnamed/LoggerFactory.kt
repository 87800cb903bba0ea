package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The engine's logger factory: one logger per tag, each an XLogger with that tag over the settings
 * and printer that LogHolder.init set, which is what initializes the factory. A tag set to false
 * in enabledTags prints nothing until EngineUtils.enableLoggerTag turns it on again.
 */
object LoggerFactory {
    val initialized: Boolean
        get() = LogHolder.initialized

    /** Stands for a null or empty tag: the tag of the settings given to LogHolder.init. */
    val defaultTag: String
        get() = LogHolder.settings.tag

    /**
     * Concurrent maps, since loggers may be requested from any thread.
     */
    val enabledTags: MutableMap<String, Boolean> = ConcurrentHashMap()
    val tagCache: MutableMap<String, TagLogger> = ConcurrentHashMap()

    /** Throws IllegalStateException unless LogHolder.init has run. */
    fun forTag(tag: String?): TagLogger {
        LogHolder.checkInitialized()
        val t = if (tag.isNullOrEmpty()) defaultTag else tag
        // A tag's logger is made once; enabledTags is read only when that logger is first created
        // here.
        return tagCache.getOrPut(t) {
            val config = XLogger.Config()
            config.tag = t
            // A disabled tag gets a TagLogger over null, whose calls do nothing.
            TagLogger(if (enabledTags[t] == false) null else XLogger(config))
        }
    }

    class TagLogger(private val logger: XLogger?) {
        fun log(level: Int, msg: String?) {
            logger?.printString(level, msg)
        }

        fun log(level: Int, msg: String?, tr: Throwable) {
            logger?.printThrowable(level, msg, tr)
        }
    }
}
