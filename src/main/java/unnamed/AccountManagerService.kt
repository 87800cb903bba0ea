package unnamed

import com.zenvolix.lib.system.server.accounts.FUserAccounts

/**
 * The box users' accounts, one FUserAccounts per user, as the package installer and the data
 * export read and change them. Only this part of the account manager is here so far.
 */
class AccountManagerService {
    private val userAccounts = HashMap<Int, FUserAccounts>()

    fun getUserAccounts(userId: Int): FUserAccounts = synchronized(userAccounts) {
        userAccounts.getOrPut(userId) { FUserAccounts() }
    }

    companion object {
        @JvmStatic
        val instance = AccountManagerService()
    }
}
