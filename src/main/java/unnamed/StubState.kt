package unnamed

import java.util.concurrent.atomic.AtomicBoolean

/** Stub generation: whether a jar was generated anew, and the stubs made from the loaded jar. */
object StubState {
    /**
     * Atomic, so threads can test and set it without a lock.
     */
    @JvmField
    val generating = AtomicBoolean(false)

    /**
     * Read through on each access, never cached here.
     */
    val cacheManager: ClassNameRegistry get() = StubGenerator.stubCache
}
