package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountManagerResponse
import android.os.Bundle
import com.zenvolix.lib.system.server.accounts.FUserAccounts
import unnamed.AccountManagerService.AccountResponse

/**
 * Asks the account's authenticator for a token; a token it returns is kept in the account, or,
 * for an authenticator with custom tokens, in the service's token cache until its expiry.
 */
class GetAuthTokenTask(
    private val service: AccountManagerService,
    private val accounts: FUserAccounts?,
    response: IAccountManagerResponse?,
    expectActivityLaunch: Boolean,
    private val loginOptions: Bundle?,
    private val account: Account,
    private val authTokenType: String,
    private val notifyOnAuthFailure: Boolean,
    private val customTokens: Boolean,
    private val callingPackage: String?,
    accountType: String,
    accountName: String
) : AccountResponse(accounts, response, accountType, expectActivityLaunch, false, accountName, false) {
    /**
     * An account with no authenticator is never asked.
     */
    override fun run() {
        authenticator?.getAuthToken(this, account, authTokenType, loginOptions)
    }

    override fun onResult(result: Bundle?) {
        val token = result?.getString(AccountManager.KEY_AUTHTOKEN)
        if (token != null && accounts != null) {
            if (!customTokens) {
                // The token is kept only if the account is still there; the accounts are saved
                // after the lock is released.
                synchronized(accounts.lock) { accounts.findAccount(account)?.authTokens?.put(authTokenType, token) }
                service.saveAccounts()
            } else if (callingPackage != null) {
                // A missing expiry reads 0, which is past, so that token is not cached.
                val expiry = result.getLong("android.accounts.expiry", 0L)
                if (expiry > System.currentTimeMillis()) synchronized(service.tokenCaches) {
                    service.tokenCaches.add(AuthTokenEntry(service.userIdOf(accounts), account, callingPackage, authTokenType, token, expiry))
                }
            }
        }
        // The response gets the result in every case, cached or not.
        super.onResult(result)
    }

    override fun toDebugString(now: Long): String =
        super.toDebugString(now) + ", getAuthToken, $account, authTokenType $authTokenType, loginOptions $loginOptions, notifyOnAuthFailure $notifyOnAuthFailure"
}
