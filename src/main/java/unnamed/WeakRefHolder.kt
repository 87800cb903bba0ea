package unnamed

import java.lang.ref.WeakReference

/**
 * The reference is accepted but not stored, so the class holds nothing.
 */
class WeakRefHolder<T>(weakRef: WeakReference<T>)
