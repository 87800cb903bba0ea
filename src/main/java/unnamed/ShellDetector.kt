/*
 * Guesses whether an app was wrapped by a packer. It first probes the app's class loader for known
 * packer entry classes, then checks whether that loader can load the app's launcher activity
 * class.
 */
package unnamed

import com.zenvolix.lib.FCore

internal object ShellDetector {
    fun isShelled(loader: ClassLoader?, packageName: String, userId: Int): Boolean {
        if (loader == null) {
            return false
        } else {
            // entry classes of common app packers
            val detects = arrayOf(
                "s.h.e.l.l.S",
                "com.shell.SuperApplication",
                "com.secshell.shellwrapper.SecAppWrapper",
                "com.tencent.StubShell.TxAppEntry",
                "com.stub.StubApp",
                "com.baidu.protect.StubApplication"
            )
            val candidates = detects
            val count = detects.size

            var index = 0
            // Each failed loadClass moves on to the next name, and the first class that loads
            // returns true.
            while (index < count) {
                val detect = candidates[index]

                try {
                    loader.loadClass(detect)
                    return true
                } catch (e: Throwable) {
                    ++index
                }
            }

            // With no launch intent the second check cannot run, so the app counts as not packed.
            val intent = FCore.get().getLaunchIntentForPackage(packageName, userId) ?: return false
            var cl: Class<*>? = null

            // A launcher class the loader cannot find is taken as hidden by a packer and gives
            // true. If it loads, the result is false.
            try {
                cl = loader.loadClass(intent.component!!.className)
                return false
            } catch (e: Throwable) {
                cl = null
            }

            return cl == null
        }
    }
}
