/*
 * Delivers a stored configuration to a service when invoked, ignoring the Context argument.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.content.res.Configuration
import android.os.ConditionVariable

class ConfigChangeOnUiThread(
    private val service: Service,
    private val configuration: Configuration,
    private val configDone: ConditionVariable
) : (Context) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") ignored: Context) {
        service.onConfigurationChanged(configuration)
        // Opening after the call lets a thread blocked on configDone resume once the service has
        // handled the change.
        configDone.open()
    }
}
