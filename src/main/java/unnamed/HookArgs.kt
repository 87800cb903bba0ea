package unnamed

import android.content.Intent

/**
 * Where startActivity's arguments are, counted from the Intent: resolvedType, resultTo, resultWho,
 * requestCode, startFlags, profilerInfo, options follow it, both in IActivityManager's call and in
 * IActivityTaskManager's (which has callingFeatureId before the Intent from R on).
 */
object HookArgs {
    /**
     * Offsets from the Intent's index: with the Intent at index 2, the resolved type is at 3 and
     * options at 9.
     */
    const val RESOLVED_TYPE = 1
    const val RESULT_TO = 2
    const val RESULT_WHO = 3
    const val REQUEST_CODE = 4
    const val START_FLAGS = 5
    /**
     * Offset 6 is profilerInfo, which has no constant here.
     */
    const val OPTIONS = 7

    /** The argument [offset] places after the Intent argument; null when there is none. */
    @JvmStatic
    fun afterIntent(args: Array<Any?>?, offset: Int): Any? {
        // Only the first Intent counts; null args, no Intent, or an offset past the end all give
        // null.
        val i = args?.indexOfFirst { it is Intent } ?: return null
        return if (i < 0) null else args.getOrNull(i + offset)
    }

    /** The resolved type: the String right after the Intent argument. */
    @JvmStatic
    fun resolveType(args: Array<Any?>?): String? = afterIntent(args, RESOLVED_TYPE) as? String
}
