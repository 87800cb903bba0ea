package unnamed

/** Finds arguments by their type. */
object ArrayTypeFinder {
    /** Index of the first element that is an instance of type, or -1. */
    @JvmStatic
    fun indexOfType(args: Array<*>?, type: Class<*>): Int = args?.indexOfFirst { type.isInstance(it) } ?: -1
}
