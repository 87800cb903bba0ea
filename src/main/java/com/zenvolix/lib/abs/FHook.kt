package com.zenvolix.lib.abs

/**
 * A hook that installs itself into the framework when set up.
 */
interface FHook {
    /**
     * The interface offers no undo, so a hook stays installed once set up.
     */
    fun setup()
}
