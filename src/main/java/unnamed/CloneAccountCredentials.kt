/*
 * Runs as an account-manager task that gives one account and its credentials bundle to the
 * authenticator for the account type, asking it to add the account from those credentials. run
 * first looks up the account for userId and stops early if it is missing. Results and errors pass
 * unchanged to the AccountResponse handlers.
 */
package unnamed

import android.accounts.Account
import android.accounts.IAccountManagerResponse
import android.os.Bundle
import unnamed.AccountManagerService.AccountResponse
import com.zenvolix.lib.system.server.accounts.FUserAccounts

class CloneAccountCredentials (private val owner: AccountManagerService,
                                          accounts : FUserAccounts,
                                          response: IAccountManagerResponse,
                                          private val account: Account,
                                          private val userId : Int,
                                          private val bundle : Bundle,
                                          accountType : String,
                                          callerPkg : String
) : AccountResponse(accounts, response, accountType, false, false, callerPkg, false) {

    override fun toDebugString(now: Long): String {
        // Adds the account type to the base debug text.
        return super.toDebugString(now) + ", getAccountCredentialsForClone, ${account.type}"
    }

    override fun run() {
        val callerPkg = owner.context.packageName
        // The !! throws NullPointerException when getUserAccounts returns null for userId.
        val accounts = owner.getUserAccounts(userId)!!
        // If the account is not found for this user, nothing is sent to the authenticator.
        val hasAccountAccess = accounts.findAccount(account) != null
        if (!hasAccountAccess) return
        // If no authenticator is bound, the safe call skips the request.
        authenticator?.addAccountFromCredentials(this, account, bundle)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        super.onError(errorCode, errorMessage)
    }

    override fun onResult(bundle: Bundle?) {
        super.onResult(bundle)
    }
}
