package unnamed

/** Finds arguments by their type. */
object ArrayTypeFinder {
    /** Index of the first element that is an instance of type, or -1. */
    @JvmStatic
    fun indexOfType(args: Array<*>?, type: Class<*>): Int = args?.indexOfFirst { type.isInstance(it) } ?: -1

    /** Index of the last element that is an instance of type, or -1. */
    @JvmStatic
    fun lastIndexOfType(args: Array<*>?, type: Class<*>): Int = args?.indexOfLast { type.isInstance(it) } ?: -1
}
