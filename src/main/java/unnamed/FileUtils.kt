package unnamed

import java.io.File

/**
 * File helpers of the engine.
 */
object FileUtils {
    /** Deletes a file, or a folder with all it holds. */
    @JvmStatic
    fun delete(file: File): Boolean = file.deleteRecursively()

    /**
     * True when the folder is already there or was made; false when mkdirs fails.
     */
    @JvmStatic
    fun ensureDir(dir: File): Boolean = dir.isDirectory || dir.mkdirs()

    /**
     * Reads the whole file into memory.
     */
    @JvmStatic
    fun readBytes(file: File): ByteArray = file.readBytes()

    /** Copies a file, or a folder with all it holds, over the target. */
    @JvmStatic
    fun copyFile(source: File, target: File): Boolean = source.copyRecursively(target, overwrite = true)
}
