/*
 * Bundles a batch of intents and launch flags for one package and user.
 */
package unnamed

import android.content.Intent
import java.util.Objects

class IntentPack {
    var intents: Array<Intent>? = null
    var launchFlags = 0
    var packageName: String? = null
    var userId = 0
    /**
     * Only userId and packageName decide equality and hashCode. Two packs with different intents
     * or flags therefore count as the same key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntentPack) return false
        if (userId != other.userId) return false
        if (packageName != other.packageName) return false
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(userId, packageName)
    }
}
