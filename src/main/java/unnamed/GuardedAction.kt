package unnamed

/**
 * Runs the task with the weakly held target; when the target is gone, the fallback (if any) runs.
 */
class GuardedAction<T>(
    private val task: (T) -> Unit?,
    private val guard: WeakRefHolder<out T?>,
    private val fallback: ((T?) -> Unit?)?
) : Runnable {
    override fun run() {
        val target = guard.get()
        // The fallback always gets null; with no fallback, a collected target does nothing.
        if (target != null) task(target) else fallback?.invoke(null)
    }
}
