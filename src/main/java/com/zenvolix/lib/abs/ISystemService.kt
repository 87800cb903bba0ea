package com.zenvolix.lib.abs

/**
 * An engine service that ServiceManager creates: systemReady once all services exist, then
 * systemStarted.
 */
interface ISystemService {
    /**
     * Runs once every service exists, so others may be looked up here; systemStarted comes after.
     */
    fun systemReady()

    fun systemStarted()
}
