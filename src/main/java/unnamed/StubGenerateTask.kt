/*
 * Rebuilds the stub class loader when invoked, then restarts the core system only if the jar name
 * no longer matches the version given at construction; a match only logs.
 */
package unnamed

import com.zenvolix.lib.FCore

import kotlin.Unit

internal class StubGenerateTask(
    generator: StubGenerator,
    private val expectedVersion: String,
) : (WeakRefHolder<StubGenerator>) -> Unit {

    override fun invoke(scope: WeakRefHolder<StubGenerator>) {
        EngineUtils.logInfo("ServiceStubGenerate", "doAsync generate ${JarConfig.instance.jarName}")

        StubGenerator.buildClassLoader()

        // The version is read again after generation to see whether it changed.
        if (JarConfig.instance.jarName == expectedVersion) {
            EngineUtils.logInfo("ServiceStubGenerate", "doAsync generate done. not update.")
        } else {
            EngineUtils.logInfo("ServiceStubGenerate", "doAsync generate done. restartCoreSystem")
            // The generating flag and the cleared caches are in place before restartCoreSystem is
            // called.
            StubState.generating.set(true)
            StubState.cacheManager.clearAll()
            FCore.get().restartCoreSystem()
        }
    }
}
