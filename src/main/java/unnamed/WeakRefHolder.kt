package unnamed

import java.lang.ref.WeakReference

/**
 * Holds its target weakly, so a task given the holder does not keep the target alive.
 */
class WeakRefHolder<T>(private val weakRef: WeakReference<T>) {
    fun get(): T? = weakRef.get()
}
