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
        // Throws if the bundle has no "accounts" array.
        val parcelableArray = value.getParcelableArray("accounts")!!
        val size = parcelableArray.size
        // Placeholder accounts are filled only because Array needs an initial value; every slot is
        // overwritten below.
        val array = Array(size) { Account("", "") }
        for (i in 0 until size) {
            array[i] = parcelableArray[i] as Account
        }
        accountManager.sendAccounts(response, array, type, userId)
    }

    override fun onError(i: Int, errorMessage: String) {
        response.onError(i, errorMessage)
    }
}
