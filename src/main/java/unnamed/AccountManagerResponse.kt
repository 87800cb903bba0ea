/*
 * Acts as a binder callback for an account query: the result bundle becomes an Account array
 * passed, with the original caller, type and userId, to AccountManagerService.sendAccounts, while
 * errors go straight to the caller.
 */
package unnamed

import android.accounts.Account
import android.accounts.IAccountManagerResponse
import android.os.Bundle

@Suppress("UNCHECKED_CAST")
class AccountManagerResponse(
    private val accountManager: AccountManagerService,
    private val response: IAccountManagerResponse,
    private val type: String,
    private val userId: Int
) : IAccountManagerResponse.Stub() {
    override fun onResult(value: Bundle) {
        // A bundle without an "accounts" entry throws here.
        val parcelableArray = value.getParcelableArray("accounts")!!
        val size = parcelableArray.size
        val array = Array(size) { i -> parcelableArray[i] as Account }
        accountManager.sendAccounts(response, array, type, userId)
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        response.onError(errorCode, errorMessage)
    }
}
