package unnamed

import android.content.Intent
import com.zenvolix.lib.utils.compat.BuildCompat

/**
 * Where startActivity's arguments are: from R on (IActivityTaskManager) caller, callingPackage,
 * callingFeatureId, intent, resolvedType, resultTo, resultWho, requestCode, startFlags,
 * profilerInfo, options; before R there is no callingFeatureId.
 */
object HookArgs {
    val INTENT_INDEX: Int get() = if (BuildCompat.isR()) 3 else 2
    val RESOLVED_TYPE_INDEX: Int get() = INTENT_INDEX + 1
    val RESULT_TO_INDEX: Int get() = INTENT_INDEX + 2
    val RESULT_WHO_INDEX: Int get() = INTENT_INDEX + 3
    val REQUEST_CODE_INDEX: Int get() = INTENT_INDEX + 4
    val START_FLAGS_INDEX: Int get() = INTENT_INDEX + 5
    val OPTIONS_INDEX: Int get() = INTENT_INDEX + 7

    /** The resolved type: the String right after the Intent argument. */
    @JvmStatic
    fun resolveType(args: Array<Any?>?): String? {
        val i = args?.indexOfFirst { it is Intent } ?: return null
        return if (i < 0) null else args.getOrNull(i + 1) as? String
    }
}
