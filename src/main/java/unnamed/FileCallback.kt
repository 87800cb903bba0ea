/*
 * Writes a text dump of each listed class into dir as a .java file, e.g. "a.b.C" becomes
 * a_b_C.java. The generator argument is not used, and a failing class is logged and skipped.
 */
package unnamed

import java.io.File
import java.util.ArrayList

internal class FileCallback(
    private val dir: File,
    private val classNames: ArrayList<String>
) : (WeakRefHolder<StubGenerator>) -> Unit {

    override fun invoke(generator: WeakRefHolder<StubGenerator>) {
        FileUtils.ensureDir(dir)
        classNames.forEach {
            try {
                val format = EngineUtils.dumpClass(it)
                val java = File(dir, "${it.replace(".", "_")}.java")
                java.writeText(format)
            } catch (e: Throwable) {
                EngineUtils.logErrorWithThrowable("ServiceStubGenerate", "generateClassRef error.", e)
            }
        }
    }
}
