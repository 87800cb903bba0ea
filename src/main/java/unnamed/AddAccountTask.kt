package unnamed

import android.accounts.IAccountManagerResponse
import android.os.Bundle
import com.zenvolix.lib.system.server.accounts.FUserAccounts
import unnamed.AccountManagerService.AccountResponse

/** Asks the type's authenticator to add an account (usually through its own login screen). */
class AddAccountTask(
    private val service: AccountManagerService,
    accounts: FUserAccounts?,
    response: IAccountManagerResponse?,
    private val accountType: String,
    expectActivityLaunch: Boolean,
    private val authTokenType: String?,
    private val requiredFeatures: Array<String>?,
    private val options: Bundle
) : AccountResponse(accounts, response, accountType, expectActivityLaunch, true, null, false, true) {
    override fun run() {
        // When the type has no authenticator, nothing is run here.
        authenticator?.addAccount(this, accountType, authTokenType, requiredFeatures, options)
    }

    /**
     * A null requiredFeatures prints as "null".
     */
    override fun toDebugString(now: Long): String =
        super.toDebugString(now) + ", addAccount, accountType $accountType, requiredFeatures ${requiredFeatures?.joinToString(",")}"
}
