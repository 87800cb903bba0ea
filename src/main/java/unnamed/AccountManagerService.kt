package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.IAccountManagerResponse
import android.app.IServiceConnection
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import com.zenvolix.lib.FCore
import com.zenvolix.lib.abs.ISystemService
import com.zenvolix.lib.system.server.accounts.FAccount
import com.zenvolix.lib.system.server.accounts.FUserAccounts
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.util.concurrent.atomic.AtomicLong

/**
 * The box users' accounts, one FUserAccounts per user: added, changed and removed here, saved to
 * `system/accounts.conf` under the engine's data dir and read back when the services start.
 */
class AccountManagerService : ISystemService {
    /**
     * Guarded by its own monitor; each FUserAccounts is guarded by its lock. saveAccounts takes
     * this monitor before an accounts lock, and no code here takes them in the reverse order.
     */
    private val userAccounts = HashMap<Int, FUserAccounts>()

    /** Custom tokens handed out by authenticators that manage their own cache; kept in memory. */
    val tokenCaches = mutableListOf<AuthTokenEntry>()

    val authenticators = Authenticators()

    /**
     * Counts sessions for the life of the process; it is not saved.
     */
    private val sessionIds = AtomicLong()

    val context: Context get() = FCore.getContext()

    /**
     * Creates the system dir on every call so that the first save does not fail on a missing
     * parent.
     */
    private fun accountsFile() = File(File(DataPaths.dataDir(), "system").apply { mkdirs() }, "accounts.conf")

    fun getUserAccounts(userId: Int): FUserAccounts = synchronized(userAccounts) {
        userAccounts.getOrPut(userId) { FUserAccounts() }
    }

    fun userIdOf(accounts: FUserAccounts?): Int = synchronized(userAccounts) {
        // Matched by identity; a null or unknown FUserAccounts counts as user 0.
        userAccounts.entries.firstOrNull { it.value === accounts }?.key ?: 0
    }

    override fun systemReady() {
        // With no file, every user starts empty and is created on first use by getUserAccounts.
        val file = accountsFile()
        if (!file.exists()) return
        val parcel = Parcel.obtain()
        try {
            val bytes = file.readBytes()
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            synchronized(userAccounts) {
                // Reads the layout that saveAccounts writes: a user count, then each user's id and
                // FUserAccounts. A negative count reads nothing. A RuntimeException part way
                // through keeps the users read before it.
                repeat(parcel.readInt()) {
                    val userId = parcel.readInt()
                    // A later entry with the same user id replaces the earlier one.
                    userAccounts[userId] = FUserAccounts(parcel)
                }
            }
        } catch (e: RuntimeException) {
            EngineUtils.logError(TAG, "accounts not read: $e")
        } finally {
            parcel.recycle()
        }
    }

    override fun systemStarted() {}

    /**
     * The whole file is rewritten on every change. The bytes are written only after both locks are
     * released.
     */
    fun saveAccounts() {
        val parcel = Parcel.obtain()
        try {
            synchronized(userAccounts) {
                parcel.writeInt(userAccounts.size)
                userAccounts.forEach { (userId, accounts) ->
                    parcel.writeInt(userId)
                    synchronized(accounts.lock) { accounts.writeToParcel(parcel, 0) }
                }
            }
            accountsFile().writeBytes(parcel.marshall())
        } finally {
            parcel.recycle()
        }
    }

    /**
     * Milliseconds plus a process-wide counter, e.g. "1234:3". The counter keeps ids distinct when
     * two calls share a millisecond.
     */
    fun generateSessionId(): String = "${System.currentTimeMillis()}:${sessionIds.incrementAndGet()}"

    fun filterAccounts(accounts: FUserAccounts?, accountType: String, sessionId: String, includeManaged: Boolean): Array<Account> =
        accounts?.let { synchronized(it.lock) { it.getAccountsByType(accountType) } } ?: emptyArray()

    fun sendAccounts(response: IAccountManagerResponse, accounts: Array<Account>, sessionId: String, userId: Int) {
        sendResult(response, Bundle().apply { putParcelableArray(AccountManager.KEY_ACCOUNTS, accounts) })
    }

    fun sendResult(response: IAccountManagerResponse, result: Bundle) {
        try {
            response.onResult(result)
        } catch (e: RemoteException) {
            EngineUtils.logError(TAG, "Failed to report the result back to the client: $e")
        }
    }

    fun addAccountExplicitly(account: Account, password: String?, extras: Bundle?, visibility: Map<String, Int>?, userId: Int): Boolean {
        val accounts = getUserAccounts(userId)
        // Only the authenticator's own app adds an account explicitly: the box app of this user that declares the type
        // (its manifest and resources are read before the accounts are locked).
        val packageName = authenticators.of(listOf(userId))[account.type]?.description?.packageName
        synchronized(accounts.lock) {
            // A duplicate account returns false and nothing is saved.
            if (accounts.findAccount(account) != null) return false
            accounts.accounts.add(FAccount().also { fAccount ->
                fAccount.account = account
                fAccount.accountType = account.type
                fAccount.packageName = packageName
                fAccount.password = password
                // Only String extras become user data; values of other types are dropped.
                extras?.keySet()?.forEach { key -> extras.getString(key)?.let { fAccount.userData[key] = it } }
                visibility?.let { fAccount.visibility.putAll(it) }
                fAccount.lastUpdated = System.currentTimeMillis()
            })
            // version is changed under the same lock as the list, so the two stay in step.
            accounts.version++
        }
        saveAccounts()
        return true
    }

    fun removeAccount(accounts: FUserAccounts?, account: Account): Boolean {
        if (accounts == null) return false
        val removed = synchronized(accounts.lock) {
            accounts.findAccount(account)?.let { accounts.accounts.remove(it) } ?: false
        }
        if (!removed) return false
        // Custom tokens cached for the account go with it. When no account matched, nothing is
        // dropped or saved.
        synchronized(tokenCaches) { tokenCaches.removeAll { it.account == account } }
        saveAccounts()
        return true
    }

    /** A new password drops the account's auth tokens, which were issued for the old one. */
    fun setPassword(account: Account, password: String?, userId: Int) {
        val accounts = getUserAccounts(userId)
        synchronized(accounts.lock) {
            // An unknown account changes nothing and skips the save.
            val fAccount = accounts.findAccount(account) ?: return
            fAccount.password = password
            fAccount.authTokens.clear()
        }
        saveAccounts()
    }

    /** Gives an account of a user a new name, keeping its data; null when the user has no such account. */
    fun renameAccount(account: Account, newName: String, userId: Int): Account? {
        val accounts = getUserAccounts(userId)
        val renamed = Account(newName, account.type)
        synchronized(accounts.lock) {
            val fAccount = accounts.findAccount(account) ?: return null
            fAccount.account = renamed
        }
        saveAccounts()
        return renamed
    }

    fun updateVisibility(account: Account, packageName: String, newVisibility: Int, accounts: FUserAccounts): Boolean {
        synchronized(accounts.lock) {
            val fAccount = accounts.findAccount(account) ?: return false
            // An unchanged value returns false and skips the save.
            if (fAccount.visibility[packageName] == newVisibility) return false
            fAccount.visibility[packageName] = newVisibility
        }
        saveAccounts()
        return true
    }

    fun getLegacyVisibility(account: Account, packageName: String, accounts: FUserAccounts?): Int =
        getVisibility(account, packageName, accounts)

    fun getVisibility(account: Account, packageName: String, accounts: FUserAccounts?): Int =
        accounts?.let { synchronized(it.lock) { it.findAccount(account)?.visibility?.get(packageName) } }
            ?: AccountManager.VISIBILITY_UNDEFINED

    class AuthenticatorInfo(val description: AuthenticatorDescription, val component: ComponentName)

    /**
     * The box apps' authenticators: services answering AccountManager.ACTION_AUTHENTICATOR_INTENT
     * whose "android.accounts.AccountAuthenticator" meta-data names an account type.
     */
    inner class Authenticators {
        val descriptions: Map<String, AuthenticatorInfo>
            get() = of(synchronized(userAccounts) { userAccounts.keys + 0 })

        /** The authenticators of the box apps installed in these users, by account type. */
        fun of(users: Collection<Int>): Map<String, AuthenticatorInfo> {
            val result = HashMap<String, AuthenticatorInfo>()
            val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)
            users.forEach { userId ->
                PackageManagerService.get().queryIntentServices(intent, android.content.pm.PackageManager.GET_META_DATA, null, userId).forEach { info ->
                    val service = info.serviceInfo
                    // Services without a readable account type are skipped.
                    val type = accountTypeOf(service) ?: return@forEach
                    // The label and icon come from the application, not the service, and the icon
                    // also serves as the small icon.
                    val description = AuthenticatorDescription(type, service.packageName, service.applicationInfo.labelRes,
                        service.applicationInfo.icon, service.applicationInfo.icon, 0)
                    result[type] = AuthenticatorInfo(description, ComponentName(service.packageName, service.name))
                }
            }
            return result
        }

        private fun accountTypeOf(service: android.content.pm.ServiceInfo): String? = try {
            // Missing meta-data, or a resource id of 0, means there is no authenticator XML.
            val xmlId = service.metaData?.getInt(AccountManager.AUTHENTICATOR_META_DATA_NAME) ?: 0
            if (xmlId == 0) null else {
                val parser = context.packageManager.getResourcesForApplication(service.applicationInfo).getXml(xmlId)
                var type: String? = null
                // Stops at the first authenticator tag that gives a type, or at the document end
                // when none does.
                while (type == null && parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG && parser.name == AccountManager.AUTHENTICATOR_ATTRIBUTES_NAME) {
                        type = parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType")
                    }
                }
                type
            }
        } catch (e: Exception) {
            EngineUtils.logError(TAG, "authenticator of ${service.name} not read: $e")
            null
        }
    }

    /**
     * One call to an account type's authenticator: binds its service, runs the call, hands the
     * authenticator's answer (or an error) to the caller's response once, then unbinds.
     */
    abstract class AccountResponse @JvmOverloads constructor(
        private val accounts: FUserAccounts?,
        private var response: IAccountManagerResponse?,
        private val accountType: String?,
        private val expectActivityLaunch: Boolean,
        private val stripAuthTokenFromResult: Boolean,
        private val accountName: String?,
        private val authDetailsRequired: Boolean,
        private val updateLastAuthenticatedTime: Boolean = false,
        private val bindFlags: Int = 0
    ) : IAccountAuthenticatorResponse.Stub(), ServiceConnection {
        @JvmField
        var authenticator: IAccountAuthenticator? = null
        /**
         * Set before the bind attempt, so a failed attempt still calls unbindService through
         * onError and unbind.
         */
        private var bound = false
        /**
         * The binder handed to bindService. Its connected callback is empty because the service
         * binder is fetched with peekService right after the bind.
         */
        private val connection = object : IServiceConnection.Stub() {
            override fun connected(name: ComponentName?, service: IBinder?, dead: Boolean) {}
        }
        private val created = System.currentTimeMillis()

        fun execute() {
            if (!bindToAuthenticator()) onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, "bind failure")
        }

        private fun bindToAuthenticator(): Boolean {
            val service = instance
            // No account type, or no installed authenticator for it, ends as a bind failure.
            val info = accountType?.let { service.authenticators.descriptions[it] } ?: return false
            val userId = service.userIdOf(accounts)
            val intent = Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT).setComponent(info.component)
                .putExtra("_F_|_user_id_", userId)
            // The box app's service, bound in its user and run in the app's process like any box app's service.
            val am = ActivityManagerProvider.provider()
            bound = true
            val binder = try {
                // peekService runs only when bindService gives a non-null result; a null from
                // either call ends as a bind failure.
                am.bindService(intent, connection, null, userId)?.let { am.peekService(intent, null, userId) }
            } catch (e: RuntimeException) {
                EngineUtils.logError(TAG, "authenticator ${info.component} not bound: $e")
                null
            } ?: return false
            // Calls onServiceConnected directly on the calling thread instead of waiting for a
            // callback.
            onServiceConnected(info.component, binder)
            return true
        }

        private fun unbind() {
            authenticator = null
            if (bound) {
                bound = false
                ActivityManagerProvider.provider().unbindService(connection, instance.userIdOf(accounts))
            }
        }

        /**
         * Hands the response out once. Later results or errors find null and are dropped, so the
         * client hears at most one answer.
         */
        private fun takeResponse(): IAccountManagerResponse? = synchronized(this) { response.also { response = null } }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            authenticator = IAccountAuthenticator.Stub.asInterface(service)
            try {
                // A RemoteException from run becomes a remote-exception error sent to the client.
                run()
            } catch (e: RemoteException) {
                onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, "remote exception")
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            authenticator = null
            onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, "disconnected")
        }

        @Throws(RemoteException::class)
        abstract fun run()

        open fun toDebugString(now: Long): String =
            "Session: expectLaunch $expectActivityLaunch, connected ${authenticator != null}, " +
                "lifetime ${(now - created) / 1000.0}, accountType $accountType"

        @Throws(RemoteException::class)
        override fun onResult(result: Bundle?) {
            // The last-updated time changes only when asked for and when the authenticator reports
            // success or an account name.
            if (result != null && accountName != null && accounts != null && updateLastAuthenticatedTime &&
                (result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT) || result.containsKey(AccountManager.KEY_ACCOUNT_NAME))
            ) {
                synchronized(accounts.lock) {
                    accounts.findAccount(Account(accountName, accountType))?.lastUpdated = System.currentTimeMillis()
                }
            }
            if (result != null && stripAuthTokenFromResult) result.remove(AccountManager.KEY_AUTHTOKEN)
            val response = takeResponse()
            // Unbinds before telling the client, even when the response was already taken.
            unbind()
            try {
                if (response == null) return
                // A result holding an Intent passes only when an activity launch was expected or
                // auth details were asked for; otherwise the client gets
                // ERROR_CODE_INVALID_RESPONSE.
                if (result == null) response.onError(AccountManager.ERROR_CODE_INVALID_RESPONSE, "null bundle returned")
                else if (authDetailsRequired || !result.containsKey(AccountManager.KEY_INTENT) || expectActivityLaunch) response.onResult(result)
                else response.onError(AccountManager.ERROR_CODE_INVALID_RESPONSE, "activity launch not expected")
            } catch (e: RemoteException) {
                EngineUtils.logError(TAG, "Failed to report the result back to the client: $e")
            }
        }

        override fun onRequestContinued() {}

        @Throws(RemoteException::class)
        override fun onError(errorCode: Int, errorMessage: String) {
            val response = takeResponse()
            unbind()
            try {
                response?.onError(errorCode, errorMessage)
            } catch (e: RemoteException) {
                EngineUtils.logError(TAG, "Failed to report the error back to the client: $e")
            }
        }
    }

    /** The accounts of a type that have all the features, asking the authenticator account by account. */
    inner class AccountTask(
        private val accounts: FUserAccounts?,
        response: IAccountManagerResponse,
        type: String,
        private val features: Array<String>,
        userId: Int,
        sessionId: String,
        includeManaged: Boolean
    ) : AccountResponse(accounts, response, type, false, true, null, false) {
        /**
         * Candidates are fixed at construction; accounts added later are not checked.
         */
        private val candidates = filterAccounts(accounts, type, sessionId, includeManaged)
        private val accepted = mutableListOf<Account>()
        private var index = 0

        override fun run() {
            // Asks about one account at a time. Each answer comes back through onResult, which
            // moves index on and calls run again. After the last one, the accepted list goes out
            // through super.onResult.
            if (index >= candidates.size) {
                super.onResult(Bundle().apply { putParcelableArray(AccountManager.KEY_ACCOUNTS, accepted.toTypedArray()) })
                return
            }
            authenticator?.hasFeatures(this, candidates[index], features)
        }

        override fun onResult(result: Bundle?) {
            // Only an explicit true accepts an account; a false or null result rejects it. E.g.
            // with 3 candidates and 2 answers of true, KEY_ACCOUNTS holds 2 accounts.
            if (result?.getBoolean(AccountManager.KEY_BOOLEAN_RESULT) == true) accepted.add(candidates[index])
            index++
            run()
        }
    }

    /** Removes the account once its authenticator allows it. */
    inner class RemoveAccountTask(
        private val accounts: FUserAccounts?,
        response: IAccountManagerResponse,
        private val account: Account,
        expectActivityLaunch: Boolean
    ) : AccountResponse(accounts, response, account.type, expectActivityLaunch, true, account.name, false) {
        override fun run() {
            authenticator?.getAccountRemovalAllowed(this, account)
        }

        override fun onResult(result: Bundle?) {
            // Removes and saves before passing the result on, so the client's reply comes after
            // the removal.
            if (result?.getBoolean(AccountManager.KEY_BOOLEAN_RESULT) == true) removeAccount(accounts, account)
            super.onResult(result)
        }
    }

    companion object {
        private const val TAG = "AccountManagerService"

        /**
         * Must be set before any AccountResponse binds or unbinds; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var instance: AccountManagerService
    }
}
