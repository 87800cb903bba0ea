package unnamed

import com.zenvolix.lib.FCore

import kotlin.Unit

/**
 * Background task that rebuilds the stub class loader. When the jar name changes, it clears caches
 * and restarts the core system.
 */
internal class StubGenerateTask(
    q: StubGenerator,
    private val expectedVersion: String,
) : (AsyncScope) -> Unit {

    override fun invoke(scope: AsyncScope) {
        "ServiceStubGenerate".log("doAsync generate ${JarConfig.instance.jarName2}")

        StubGenerator.buildClassLoader(StubGenerator)

        // The version is read again after generation to see whether it changed.
        if (JarConfig.instance.jarName2 == expectedVersion) {
            "ServiceStubGenerate".log("doAsync generate done. not update.")
        } else {
            "ServiceStubGenerate".log("doAsync generate done. restartCoreSystem")
            // The flag is set and the cache cleared before the restart, so the restarted system
            // does not use stale entries.
            CacheState.flag.set(true)
            CacheState.store.clearAll()
            FCore.get().restartCoreSystem()
        }
    }
}
