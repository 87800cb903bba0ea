package unnamed

import android.content.pm.ApplicationInfo
import com.zenvolix.lib.common.pm.InstalledModule
import java.util.zip.ZipFile

/** Reads an installed package as an Xposed module: its "xposedmodule" meta-data and assets/xposed_init. */
object XposedModuleLoader {
    @JvmStatic
    fun loadModule(info: ApplicationInfo): InstalledModule? {
        // Without meta-data or the "xposedmodule" key the package is not a module, and null is
        // returned.
        val meta = info.metaData ?: return null
        if (!meta.containsKey("xposedmodule")) return null
        // An unreadable APK or a missing assets/xposed_init gives an empty entry list, never null.
        val main = runCatching {
            ZipFile(info.sourceDir).use { zip ->
                zip.getEntry("assets/xposed_init")?.let { e ->
                    zip.getInputStream(e).bufferedReader().readLines().map { it.trim() }
                        .filter { it.isNotEmpty() && !it.startsWith("#") }
                }
            }
        }.getOrNull() ?: emptyList()
        // Entry lines are trimmed, with blank lines and "#" lines dropped.
        return InstalledModule(info.packageName, meta.getString("xposeddescription"), main)
    }
}
