package unnamed

import com.tencent.mmkv.MMKV

/** The name of the generated stub jar in StubGenerator's cache folder, kept for the next start. */
class JarConfig {
    /**
     * MULTI_PROCESS_MODE lets every engine process read and write the same store.
     */
    private val mmkv = MMKV.mmkvWithID("f_system_config", MMKV.MULTI_PROCESS_MODE)

    var jarName: String by PreferenceDelegate("_stub_jar_name", "", mmkv)

    companion object {
        @JvmStatic
        val instance = JarConfig()
    }
}
