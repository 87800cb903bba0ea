/*
 * Holds one cached auth token record with value semantics: equality and hash both cover all six
 * properties, including token and expiry.
 */
package unnamed

import android.accounts.Account
import java.util.Objects

class AuthTokenEntry(
    var uid: Int,
    var account: Account,
    var callerPkg: String,
    var tokenType: String,
    var token: String,
    var expiryTime: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthTokenEntry) {
            return false
        }
        val y: AuthTokenEntry = other
        if (uid != y.uid || expiryTime != y.expiryTime || account != y.account || token != y.token || tokenType != y.tokenType) {
            return false
        }
        return callerPkg == y.callerPkg
    }

    override fun hashCode(): Int {
        // Every property is a var, so changing one while the entry sits in a hash set or map
        // breaks later lookups.
        return Objects.hash(uid, account, expiryTime, token, tokenType, callerPkg)
    }
}
