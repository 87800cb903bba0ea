package unnamed

import android.accounts.IAccountManagerResponse
import com.zenvolix.lib.system.server.accounts.FUserAccounts
import unnamed.AccountManagerService.AccountResponse

/** Asks the type's authenticator for its properties screen. */
class EditPropertiesTask(
    private val service: AccountManagerService,
    accounts: FUserAccounts?,
    response: IAccountManagerResponse?,
    private val accountType: String,
    expectActivityLaunch: Boolean
) : AccountResponse(accounts, response, accountType, expectActivityLaunch, true, null, false) {
    /**
     * With no authenticator bound, nothing is requested.
     */
    override fun run() {
        authenticator?.editProperties(this, accountType)
    }

    /**
     * Appends to the base description, e.g. ", editProperties, accountType com.example".
     */
    override fun toDebugString(now: Long): String = super.toDebugString(now) + ", editProperties, accountType $accountType"
}
