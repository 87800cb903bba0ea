/*
 * Holds one MMKV store named f_config, opened in multi-process mode, shared through static fields.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class ConfigStore {

    public static final ConfigStore INSTANCE = new ConfigStore();
    public static final MMKV configStore = MMKV.mmkvWithID("f_config", MMKV.MULTI_PROCESS_MODE);

}
