package com.zenvolix.app.config

import com.tencent.mmkv.MMKV

/** The app's own settings (the engine keeps its own in SystemConfig); MMKVProperty stores here. */
object BoxConfig {
    /**
     * Multi-process mode lets every process of the app read and write the same values.
     */
    val mmkv: MMKV = MMKV.mmkvWithID("box_config", MMKV.MULTI_PROCESS_MODE)
}
