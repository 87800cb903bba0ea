/*
 * Answers calls on the platform IAccountManager binder interface from AccountManagerService state
 * kept per user, choosing the store by the caller's userSpace.userId (or, for copyAccountToUser,
 * by user ids passed in the call). Each nested ProxyMethodHook is bound by @ProxyMethod to one
 * interface method name and reads its arguments by position from the raw array os. Simple reads
 * and writes work directly on the user's account store, holding that store's lock, and writes
 * persist through saveAccounts while still holding it. Calls that need an authenticator or a
 * delayed answer build a task or session, call execute, and return 0 at once; their real result
 * reaches the client later through the IAccountManagerResponse passed in os[0].
 */
package com.zenvolix.lib.system.proxy

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.accounts.IAccountManagerResponse
import android.os.Binder
import android.os.Bundle
import android.os.RemoteException
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import java.lang.reflect.Method
import java.util.Objects
import unnamed.AccountManagerResponse
import unnamed.AccountManagerService
import unnamed.AddAccountTask
import unnamed.AuthTokenLabelSession
import unnamed.CloneAccountResponse
import unnamed.EditPropertiesTask
import unnamed.GetAuthTokenTask
import unnamed.HookedService
import unnamed.EngineUtils
import unnamed.MethodResultHandler
import unnamed.ProxyManager
import unnamed.ProxyMethodHook
import unnamed.UpdateCredentialsSession

/**
 * Binds this manager to the IAccountManager interface descriptor, so that calls on that interface
 * are routed to the nested hooks by method name.
 */
@HookedService("android.accounts.IAccountManager")
class FIAccountManager : ProxyManager() {

    /**
     * Returns the stored password of an account in the caller's user. The result stays null when
     * the user has no account store, the account is not in it, or the account record has no
     * password.
     */
    @ProxyMethod("getPassword")
    class GetPassword : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            // The nullable cast lets a null account reach the explicit check below, which raises
            // IllegalArgumentException before any store is touched.
            val account = os!![0] as Account?
            val userId = userSpace.userId
            if (account == null) throw IllegalArgumentException("account is null")
            var password: String? = null
            accountService.getUserAccounts(userId)?.apply {
                // The read holds the same lock that writers in this file hold, so it never
                // interleaves with a write to the same account store.
                val value = synchronized(lock) {
                    findAccount(account)?.password
                }
                if (value != null) password = value
            }
            // Only the account and the Binder caller uid and pid are logged here. The password is
            // not part of the message.
            EngineUtils.logDebug(
                "AccountManagerService",
                "getPassword: $account, caller's uid ${Binder.getCallingUid()}, pid ${Binder.getCallingPid()}"
            )
            return password
        }
    }

    /**
     * Looks up one key in the account's userData map. It returns null when the store, the account,
     * its userData map or the key is missing.
     */
    @ProxyMethod("getUserData")
    class GetUserData : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            // These casts are non-null, so a null account or key in os fails here with an
            // exception instead of returning null.
            val account = os!![0] as Account
            val key = os[1] as String
            val userId = userSpace.userId
            val accounts = accountService.getUserAccounts(userId)
            var userData: String? = null
            accounts?.apply {
                val value = synchronized(lock) {
                    findAccount(account)?.userData?.get(key)
                }
                if (value != null) userData = value
            }
            // Unlike the getPassword log, this message also includes the looked-up value.
            val log = String.format(
                "getUserData( account: %s, key: %s, callerUid: %s, pid: %s = %s",
                account,
                key,
                Binder.getCallingUid(),
                Binder.getCallingPid(),
                userData
            )
            EngineUtils.logDebug("AccountManagerService", log)
            return userData
        }
    }

    /**
     * Lists the descriptions of every authenticator registered for the caller's user. The list
     * comes from the values of authenticators.of(listOf(userId)), and it is an empty array when
     * there are none.
     */
    @ProxyMethod("getAuthenticatorTypes")
    class GetAuthenticatorTypes : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val userId = userSpace.userId
            val types = arrayListOf<AuthenticatorDescription>()
            // The authenticators of the user's box apps, whether or not they have accounts.
            for (authResponse in accountService.authenticators.of(listOf(userId)).values) {
                types.add(authResponse.description)
            }
            return types.toTypedArray()
        }
    }

    /**
     * Returns the caller user's accounts whose visibility entry for packageName is exactly
     * VISIBILITY_VISIBLE. The uid in os[1] is read but plays no part in the filter.
     */
    @ProxyMethod("getAccountsForPackage")
    class GetAccountsForPackage : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val packageName = os!![0] as String
            val uid = os[1] as Int
            val userId = userSpace.userId
            val userAccounts = accountService.getUserAccounts(userId)
            val runningAccounts = arrayListOf<Account>()
            // The !! makes a missing account store throw here, whereas the single-account getters
            // above return null in that case.
            userAccounts!!.apply {
                synchronized(lock) {
                    for (account in accounts) {
                        // A package with no entry yields null, which never equals
                        // VISIBILITY_VISIBLE. For example, with visibility {pkg.a:
                        // VISIBILITY_VISIBLE, pkg.b: VISIBILITY_NOT_VISIBLE}, a request for pkg.a
                        // returns the account, while pkg.b or pkg.c returns nothing. A value of
                        // USER_MANAGED_VISIBLE is excluded too.
                        val visibility = account.visibility[packageName]
                        if (visibility == AccountManager.VISIBILITY_VISIBLE) {
                            runningAccounts.add(account.account)
                        }
                    }
                }
            }
            return runningAccounts.toTypedArray()
        }
    }

    /**
     * Works like getAccountsForPackage but first keeps only accounts whose type equals os[0].
     * After that it applies the same exact-VISIBILITY_VISIBLE test for the package.
     */
    @ProxyMethod("getAccountsByTypeForPackage")
    class GetAccountsByTypeForPackage : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val type = os!![0] as String
            val packageName = os[1] as String?
            val userId = userSpace.userId
            val userAccounts = accountService.getUserAccounts(userId)
            val runningAccounts = arrayListOf<Account>()
            userAccounts!!.apply {
                synchronized(lock) {
                    for (account in accounts) {
                        if (account.account.type == type) {
                            // packageName may be null here; a null key finds no entry unless the
                            // map holds one, so such accounts are normally excluded.
                            val visibility = account.visibility[packageName]
                            if (visibility == AccountManager.VISIBILITY_VISIBLE) {
                                runningAccounts.add(account.account)
                            }
                        }
                    }
                }
            }
            return runningAccounts.toTypedArray()
        }
    }

    /**
     * Finds accounts of one type for the client asynchronously. With no features it filters the
     * store directly; otherwise it starts an AccountTask that checks the requested features.
     * Either way the client receives the answer through response.
     */
    @ProxyMethod("getAccountByTypeAndFeatures")
    class GetAccountByTypeAndFeatures : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val accountType = os[1] as String?
            val features = os[2] as Array<String>?
            val userId = userSpace.userId
            if (response == null) {
                throw IllegalArgumentException("response is null")
            }
            if (accountType == null) {
                throw IllegalArgumentException("accountType is null")
            }
            // One session id is made per request and handed to both the filtering and the
            // reporting step, so both belong to the same request.
            val sessionId = accountService.generateSessionId()
            val userAccounts = accountService.getUserAccounts(userId)
            // A null feature array and an empty one both take the direct path; only a non-empty
            // list starts the feature-checking task.
            if (features == null || features.isEmpty()) {
                val accounts =
                    accountService.filterAccounts(userAccounts, accountType, sessionId, true)
                accountService.sendAccounts(response, accounts, sessionId, userId)
            } else {
                // The raw client response is wrapped together with the service, session id and
                // user, and the task reports through this wrapper rather than straight to the
                // client.
                val callback = AccountManagerResponse(accountService, response, sessionId, userId)
                accountService.AccountTask(
                    userAccounts,
                    callback,
                    accountType,
                    features,
                    userId,
                    sessionId,
                    true
                ).execute()
            }
            // The 0 returned here is not the account list; the accounts reach the client only
            // through response.
            return 0
        }
    }

    /**
     * Lists accounts of a type, optionally narrowed by features, and always answers through
     * response. Unlike getAccountByTypeAndFeatures, it passes the raw response into AccountTask
     * and uses false as the final flag in both branches.
     */
    @ProxyMethod("getAccountsByFeatures")
    class GetAccountsByFeatures : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val accountType = os[1] as String?
            val features = os[2] as Array<String>?
            val userId = userSpace.userId
            if (response == null) {
                throw IllegalArgumentException("response is null")
            }
            if (accountType == null) {
                throw IllegalArgumentException("accountType is null")
            }
            val sessionId = accountService.generateSessionId()
            val userAccounts = accountService.getUserAccounts(userId)
            // The branch order is the reverse of the hook above, but the split is the same: only a
            // non-empty feature list starts a task.
            if (features != null && features.isNotEmpty()) {
                accountService.AccountTask(
                    userAccounts,
                    response,
                    accountType,
                    features,
                    userId,
                    sessionId,
                    false
                ).execute()
            } else {
                val filterAccounts =
                    accountService.filterAccounts(userAccounts, accountType, sessionId, false)
                // The filtered accounts are sent as a parcelable array under KEY_ACCOUNTS in a
                // single result bundle.
                val bundle = Bundle()
                bundle.putParcelableArray(AccountManager.KEY_ACCOUNTS, filterAccounts)
                accountService.sendResult(response, bundle)
            }
            return 0
        }
    }

    /**
     * Returns the caller user's accounts, either all of them or only those matching the type in
     * os[0]. The type is compared by exact string equality.
     */
    @ProxyMethod("getAccountsAsUser")
    class GetAccountsAsUser : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val accountType = os!![0] as String?
            val userId = userSpace.userId
            val userAccounts = accountService.getUserAccounts(userId)
            val runningAccounts = arrayListOf<Account>()
            userAccounts!!.apply {
                synchronized(lock) {
                    for (account in accounts) {
                        // getAccounts() asks with a null type: every account of the user.
                        if (accountType == null || account.account.type == accountType) {
                            runningAccounts.add(account.account)
                        }
                    }
                }
            }
            return runningAccounts.toTypedArray()
        }
    }

    /**
     * Adds an account without an authenticator round trip, for the caller's user. The null
     * argument passes no visibility map, and the result of the service call is returned to the
     * client as is.
     */
    @ProxyMethod("addAccountExplicitly")
    class AddAccountExplicitly : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            val password = os[1] as String?
            val extras = os[2] as Bundle?

            return accountService.addAccountExplicitly(
                account,
                password,
                extras,
                null,
                userSpace.userId
            )
        }
    }

    /**
     * Starts an asynchronous removal whose outcome is reported through response. The non-null
     * casts require os[0] and os[1] to be present.
     */
    @ProxyMethod("removeAccountAsUser")
    class RemoveAccountAsUser : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse
            val account = os[1] as Account
            val expectActivityLaunch = os[2] as Boolean
            val accounts = accountService.getUserAccounts(userSpace.userId)
            accountService.RemoveAccountTask(accounts, response, account, expectActivityLaunch)
                .execute()
            return 0
        }
    }

    /**
     * Removes the account synchronously from the caller user's store and returns the service's
     * result directly. The removal is logged with the caller's uid and pid beforehand.
     */
    @ProxyMethod("removeAccountExplicitly")
    class RemoveAccountExplicitly : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            val callingUid = Binder.getCallingUid()
            EngineUtils.logDebug(
                "AccountManagerService",
                "removeAccountExplicitly: $account, caller's uid $callingUid, pid ${Binder.getCallingPid()}"
            )
            val accounts = accountService.getUserAccounts(userSpace.userId)
            return accountService.removeAccount(accounts, account)
        }
    }

    /**
     * Copies an account from one user's store to another's. If either store is missing, it only
     * reports a false KEY_BOOLEAN_RESULT to the client, and only when a response was given.
     */
    @ProxyMethod("copyAccountToUser")
    class CopyAccountToUser : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val account = os[1] as Account
            // Unlike the other hooks, the users here come from the call arguments rather than from
            // userSpace, so two different stores can be involved.
            val userFrom = os[2] as Int
            val userTo = os[3] as Int
            val userAccountsFrom = accountService.getUserAccounts(userFrom)
            val userAccountsTo = accountService.getUserAccounts(userTo)
            if (userAccountsFrom == null || userAccountsTo == null) {
                if (response != null) {
                    val result = Bundle()
                    result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)
                    // A failure to deliver the false result is logged and not rethrown, so the
                    // hook still returns 0.
                    try {
                        response.onResult(result)
                    } catch (e: RemoteException) {
                        EngineUtils.logError(
                            "AccountManagerService",
                            "Failed to report error back to the client.$e"
                        )
                    }
                }
            } else {
                EngineUtils.logInfo(
                    "AccountManagerService",
                    "Copying account $account from user $userFrom to user $userTo"
                )
                val type = account.type
                val name = account.name
                // The clone work is done by CloneAccountResponse, which receives both stores and
                // the source user together with the account and its separate type and name.
                CloneAccountResponse(
                    accountService, userAccountsFrom,
                    response, account, userAccountsTo, userFrom, type, name
                ).execute()
            }
            return 0
        }
    }

    /**
     * Clears an auth token from two places: the persisted token maps of the user's accounts, and
     * the shared in-memory tokenCaches list.
     */
    @ProxyMethod("invalidateAuthToken")
    class InvalidateAuthToken : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val accountType = os!![0] as String
            val authToken = os[1] as String
            val userId = userSpace.userId
            val userAccounts = accountService.getUserAccounts(userId)
            userAccounts!!.apply {
                synchronized(lock) {
                    var changed = false
                    for (account in accounts) {
                        if (account.account.type == accountType) {
                            // Removing from the values view drops at most one map entry per
                            // account whose value equals authToken.
                            account.authTokens.values.remove(authToken)
                            // changed is set for every account of the type, so saveAccounts runs
                            // whenever the user has at least one such account.
                            changed = true
                        }
                    }
                    if (changed) {
                        accountService.saveAccounts()
                    }
                }
            }
            // tokenCaches is locked on itself, the same monitor that getAuthToken holds when it
            // reads and prunes the cache.
            synchronized(accountService.tokenCaches) {
                // An explicit iterator is used so that entries can be removed during the loop
                // without a ConcurrentModificationException.
                val it = accountService.tokenCaches.iterator()
                while (it.hasNext()) {
                    val cache = it.next()
                    // An entry is dropped only when the account type, the uid compared against
                    // userId, and the token all match.
                    if (cache.account.type == accountType && cache.uid == userId && cache.token == authToken) {
                        it.remove()
                    }
                }
            }
            return 0
        }
    }

    /**
     * Returns the persisted token for the auth token type, or null. It neither reads tokenCaches
     * nor contacts an authenticator.
     */
    @ProxyMethod("peekAuthToken")
    class PeekAuthToken : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            val authTokenType = os[1] as String
            val userId = userSpace.userId
            val accounts = accountService.getUserAccounts(userId)
            var result: String? = null
            accounts?.apply {
                synchronized(lock) {
                    result = findAccount(account)?.authTokens?.get(authTokenType)
                }
            }
            return result
        }
    }

    /**
     * Stores an auth token for the account under authTokenType, for the caller's user. A null
     * token is stored as an empty string rather than removing the entry.
     */
    @ProxyMethod("setAuthToken")
    class SetAuthToken : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account?
            val authTokenType = os[1] as String
            val authToken = os[2] as String?
            Objects.requireNonNull(account, "account cannot be null")
            val accounts = accountService.getUserAccounts(userSpace.userId)
            accounts?.apply {
                synchronized(lock) {
                    findAccount(account!!)?.authTokens?.put(authTokenType, authToken ?: "")
                    // saveAccounts runs whenever the store exists, even if findAccount did not
                    // find the account.
                    accountService.saveAccounts()
                }
            }
            return 0
        }
    }

    /**
     * Hands the password, possibly null, to the service's setPassword for the caller's user.
     */
    @ProxyMethod("setPassword")
    class SetPassword : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            accountService.setPassword(account, os[1] as String?, userSpace.userId)
            return 0
        }
    }

    /**
     * Renames the account and always reports a name and type to the client. os[0] is the response,
     * os[1] the account and os[2] the new name.
     */
    @ProxyMethod("renameAccount")
    class RenameAccount : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            // If renameAccount returns null, the original account is reported. For example,
            // renaming (name "a", type "t") to "b" reports "b" when the service returns the
            // renamed account, and "a" when it returns null.
            val account = accountService.renameAccount(os!![1] as Account, os[2] as String, userSpace.userId) ?: os[1] as Account
            accountService.sendResult(os[0] as IAccountManagerResponse, Bundle().apply {
                putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
            })
            return 0
        }
    }

    /**
     * Uses the same service call as setPassword, with null as the password.
     */
    @ProxyMethod("clearPassword")
    class ClearPassword : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            accountService.setPassword(account, null, userSpace.userId)
            return 0
        }
    }

    /**
     * Sets one userData value on an account of the caller's user and persists it. The key is
     * checked before the account, so a call with both null reports the key.
     */
    @ProxyMethod("setUserData")
    class SetUserData : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account?
            val key = os[1] as String?
            val value = os[2] as String?
            if (key == null) {
                throw IllegalArgumentException("key is null")
            }
            if (account == null) {
                throw IllegalArgumentException("account is null")
            }
            val userAccounts = accountService.getUserAccounts(userSpace.userId)
            userAccounts?.apply {
                synchronized(lock) {
                    val userData = findAccount(account)?.userData ?: HashMap()
                    // A null value is stored as an empty string rather than removing the key.
                    userData[key] = value ?: ""
                    accountService.saveAccounts()
                }
            }
            return 0
        }
    }

    @ProxyMethod("updateAppPermission")
    class UpdateAppPermission : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            val type = os[1] as String?
            val code = os[2] as Int
            val value = os[3] as Boolean

            return 0
        }
    }

    /**
     * Returns an auth token by the fastest path available. It first checks the arguments, then
     * looks in the persisted token map for ordinary authenticators or in the expiring tokenCaches
     * for custom-token ones. Only if neither holds a token does it run GetAuthTokenTask, which
     * asks the authenticator.
     */
    @ProxyMethod("getAuthToken")
    class GetAuthToken : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse
            val account = os[1] as Account?
            val authTokenType = os[2] as String?
            val notifyOnAuthFailure = os[3] as Boolean
            val expectActivityLaunch = os[4] as Boolean
            val loginOptions = os[5] as Bundle?
            val userId = userSpace.userId
            var authToken: String? = null
            val callingPackage: String?
            try {
                // Argument errors are sent to the client through onError with
                // ERROR_CODE_BAD_ARGUMENTS instead of being thrown.
                if (account == null) {
                    EngineUtils.logError(
                        "AccountManagerService",
                        "getAuthToken called with null account"
                    )
                    response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "account is null")
                    return 0
                }
                if (authTokenType == null) {
                    EngineUtils.logError(
                        "AccountManagerService",
                        "getAuthToken called with null authTokenType"
                    )
                    response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "authTokenType is null")
                    return 0
                }
            } catch (e: RemoteException) {
                EngineUtils.logError(
                    "AccountManagerService",
                    "Failed to report error back to the client.$e"
                )
                return 0
            }
            val accounts = accountService.getUserAccounts(userId)
            // The description is looked up by the account type; when no authenticator is
            // registered for that type, customTokens stays false.
            val authenticatorInfo = accountService.authenticators.descriptions[account.type]
            val customTokens: Boolean =
                authenticatorInfo != null && authenticatorInfo.description.customTokens
            // The !! makes a null loginOptions throw here. The calling package is read before the
            // bundle is changed below.
            callingPackage = loginOptions!!.getString(AccountManager.KEY_ANDROID_PACKAGE_NAME)
            // loginOptions is changed in place and later passed to the task, so the authenticator
            // receives the caller's uid and pid and the notify flag.
            loginOptions.apply {
                putInt(AccountManager.KEY_CALLER_UID, Binder.getCallingUid())
                putInt(AccountManager.KEY_CALLER_PID, Binder.getCallingPid())
                if (notifyOnAuthFailure) {
                    putBoolean(AccountManager.KEY_NOTIFY_ON_FAILURE, true)
                }
            }
            // Only ordinary authenticators use the persisted per-account tokens; a custom-token
            // authenticator never reads them.
            if (!customTokens) {
                accounts?.apply {
                    synchronized(lock) {
                        authToken = findAccount(account)?.authTokens?.get(authTokenType)
                    }
                }

                if (authToken != null) {
                    val result = Bundle()
                    result.putString(AccountManager.KEY_AUTHTOKEN, authToken)
                    result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                    result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                    accountService.sendResult(response, result)
                    return 0
                }
            }
            if (customTokens) {
                val now = System.currentTimeMillis()
                synchronized(accountService.tokenCaches) {
                    val it = accountService.tokenCaches.iterator()
                    while (it.hasNext()) {
                        val next = it.next()
                        // A cache entry must match on the uid compared against userId, the
                        // account, the token type and the calling package. For example, with now
                        // at 1500, a matching entry with expiryTime 1000 is removed and the search
                        // continues, while one with expiryTime 2000 supplies the token and ends
                        // the loop. Entries after that one are not checked.
                        if (next.uid == userId && next.account == account && next.tokenType == authTokenType && next.callerPkg == callingPackage) {
                            if (next.expiryTime > now) {
                                authToken = next.token
                                break
                            } else {
                                it.remove()
                            }
                        }
                    }
                }
                if (authToken != null) {
                    EngineUtils.logDebug(
                        "AccountManagerService",
                        "getAuthToken: cache hit ofr custom token authenticator."
                    )
                    val result = Bundle()
                    result.putString(AccountManager.KEY_AUTHTOKEN, authToken)
                    result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name)
                    result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type)
                    accountService.sendResult(response, result)
                    return 0
                }
            }
            // Reached when no token was found. The task receives the prepared loginOptions, the
            // customTokens flag and the calling package, together with the account's type and
            // name.
            GetAuthTokenTask(
                accountService,
                accounts,
                response,
                expectActivityLaunch,
                loginOptions,
                account,
                authTokenType,
                notifyOnAuthFailure,
                customTokens,
                callingPackage,
                account.type,
                account.name
            ).execute()
            return 0
        }
    }

    /**
     * Starts an add-account session for the caller's user after checking response and accountType.
     * A missing options bundle is replaced by an empty one.
     */
    @ProxyMethod("addAccount")
    class AddAccount : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val accountType = os[1] as String?
            val authTokenType = os[2] as String?
            val requiredFeatures = os[3] as Array<String>?
            val expectActivityLaunch = os[4] as Boolean
            val optionsIn = os[5] as Bundle?
            val userId = userSpace.userId
            if (response == null) {
                throw IllegalArgumentException("response is null")
            }
            if (accountType == null) {
                throw IllegalArgumentException("accountType is null")
            }
            val options = optionsIn ?: Bundle()
            val accounts = accountService.getUserAccounts(userId)
            val task = AddAccountTask(
                accountService,
                accounts,
                response,
                accountType,
                expectActivityLaunch,
                authTokenType,
                requiredFeatures,
                options
            )
            task.execute()
            return 0
        }
    }

    /**
     * Runs the same AddAccountTask as addAccount, with the store chosen by userSpace.userId. The
     * casts and the !! throw on a null response or accountType instead of raising
     * IllegalArgumentException.
     */
    @ProxyMethod("addAccountAsUser")
    class AddAccountAsUser : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse
            val accountType = os[1] as String?
            val authTokenType = os[2] as String?
            val requiredFeatures = os[3] as Array<String>?
            val expectActivityLaunch = os[4] as Boolean
            val optionsIn = os[5] as Bundle?
            AddAccountTask(accountService, accountService.getUserAccounts(userSpace.userId), response, accountType!!,
                expectActivityLaunch, authTokenType, requiredFeatures, optionsIn ?: Bundle()).execute()
            return 0
        }
    }

    /**
     * Starts a credential update session for the account and reports through response. Both
     * response and account are checked first.
     */
    @ProxyMethod("updateCredentials")
    class UpdateCredentials : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val account = os[1] as Account?
            val authTokenType = os[2] as String?
            val expectActivityLaunch = os[3] as Boolean
            val loginOptions = os[4] as Bundle?
            val userId = userSpace.userId
            if (response == null) {
                throw IllegalArgumentException("response is null")
            }
            if (account == null) {
                throw IllegalArgumentException("account is null")
            }
            // The calling identity is cleared while the session is built and started, so Binder
            // caller queries in that span report this process; it is restored before returning.
            val token = Binder.clearCallingIdentity()
            val accounts = accountService.getUserAccounts(userId)
            val type = account.type
            val name = account.name
            val task = UpdateCredentialsSession(
                accountService,
                accounts,
                response,
                expectActivityLaunch,
                account,
                authTokenType,
                loginOptions,
                type,
                name
            )
            task.execute()
            Binder.restoreCallingIdentity(token)
            return 0
        }
    }

    /**
     * Starts a session that lets the authenticator for accountType edit its properties. Both
     * response and accountType are checked first.
     */
    @ProxyMethod("editProperties")
    class EditProperties : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val accountType = os[1] as String?
            val expectActivityLaunch = os[2] as Boolean
            val userId = userSpace.userId
            if (response == null) {
                throw IllegalArgumentException("response is null")
            }
            if (accountType == null) {
                throw IllegalArgumentException("accountType is null")
            }
            val accounts = accountService.getUserAccounts(userId)
            val task = EditPropertiesTask(
                accountService, accounts,
                response, accountType, expectActivityLaunch
            )
            task.execute()

            return 0
        }
    }

    /**
     * Confirms credentials through an anonymous AccountResponse whose run calls the
     * authenticator's confirmCredentials with the given options. If no authenticator is bound, the
     * call is skipped.
     */
    @ProxyMethod("confirmCredentialsAsUser")
    class ConfirmCredentialsAsUser : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val account = os[1] as Account?
            val options = os[2] as Bundle?
            val expectActivityLaunch = os[3] as Boolean
            object : AccountManagerService.AccountResponse(accountService.getUserAccounts(userSpace.userId), response,
                account!!.type, expectActivityLaunch, true, account.name, true, true) {
                override fun run() { authenticator?.confirmCredentials(this, account, options) }
            }.execute()
            return 0
        }
    }

    /**
     * Marks the account as just authenticated by setting its lastUpdated to the current time. It
     * returns true only when the account is found in the caller's store, and false otherwise.
     */
    @ProxyMethod("accountAuthenticated")
    class AccountAuthenticated : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            val accounts = accountService.getUserAccounts(userSpace.userId)
            var authenticated = false
            accounts?.apply {
                findAccount(account)?.apply {
                    lastUpdated = System.currentTimeMillis()
                    authenticated = true
                }
            }
            return authenticated
        }
    }

    /**
     * Starts a session that asks the authenticator for the label of an auth token type. The
     * response may be null and is passed on unchanged.
     */
    @ProxyMethod("getAuthTokenLabel")
    class GetAuthTokenLabel : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val response = os!![0] as IAccountManagerResponse?
            val accountType = os[1] as String
            val authTokenType = os[2] as String
            val userId = userSpace.userId
            val accounts = accountService.getUserAccounts(userId)

            AuthTokenLabelSession(
                accountService,
                accounts,
                response,
                accountType,
                authTokenType
            ).execute()
            return 0
        }
    }

    /**
     * Returns a copy of the account's package-to-visibility map, so the caller never holds the
     * stored map itself. An unknown account yields an empty map.
     */
    @ProxyMethod("getPackagesAndVisibilityForAccount")
    class GetPackagesAndVisibilityForAccount : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            val accounts = accountService.getUserAccounts(userSpace.userId)
            return synchronized(accounts.lock) { accounts.findAccount(account)?.visibility?.let { HashMap(it) } } ?: HashMap<String, Int>()
        }
    }

    /**
     * Same as addAccountExplicitly, except that it also passes the visibility map from os[3] to
     * the service.
     */
    @ProxyMethod("addAccountExplicitlyWithVisibility")
    class AddAccountExplicitlyWithVisibility : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance
            val account = os!![0] as Account
            val password = os[1] as String?
            val extras = os[2] as Bundle?
            val visibility = os[3] as Map<String, Int>?
            return accountService.addAccountExplicitly(
                account,
                password,
                extras,
                visibility,
                userSpace.userId
            )
        }
    }

    /**
     * Sets one package's visibility for the account. It returns false without a call when the user
     * has no store, and otherwise returns the result of updateVisibility.
     */
    @ProxyMethod("setAccountVisibility")
    class SetAccountVisibility : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance

            val account = os!![0] as Account
            val packageName = os[1] as String
            val newVisibility = os[2] as Int

            val accounts = accountService.getUserAccounts(userSpace.userId)
            return if (accounts != null) {
                accountService.updateVisibility(account, packageName, newVisibility, accounts)
            } else false
        }
    }

    /**
     * Reads one package's visibility for the account. The two legacy key names are answered
     * through getLegacyVisibility, and any other package through getVisibility.
     */
    @ProxyMethod("getAccountVisibility")
    class GetAccountVisibility : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance

            val account = os!![0] as Account
            val packageName = os[1] as String

            val accounts = accountService.getUserAccounts(userSpace.userId)
            var result: Int

            if (AccountManager.PACKAGE_NAME_KEY_LEGACY_VISIBLE == packageName) {
                result = accountService.getLegacyVisibility(account, packageName, accounts)
                // An undefined legacy value falls back to the user-managed default for that key.
                // For example, PACKAGE_NAME_KEY_LEGACY_VISIBLE with no recorded value yields
                // VISIBILITY_USER_MANAGED_VISIBLE.
                if (result == AccountManager.VISIBILITY_UNDEFINED) {
                    result = AccountManager.VISIBILITY_USER_MANAGED_VISIBLE
                }
            } else if (AccountManager.PACKAGE_NAME_KEY_LEGACY_NOT_VISIBLE == packageName) {
                result = accountService.getLegacyVisibility(account, packageName, accounts)
                if (result == AccountManager.VISIBILITY_UNDEFINED) {
                    result = AccountManager.VISIBILITY_USER_MANAGED_NOT_VISIBLE
                }
            } else {
                result = accountService.getVisibility(account, packageName, accounts)
            }
            return result
        }
    }

    /**
     * Maps each account of the given type to its visibility for packageName. Accounts with no
     * entry for the package are left out of the map rather than given a default.
     */
    @ProxyMethod("getAccountsAndVisibilityForPackage")
    class GetAccountsAndVisibilityForPackage : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance

            val packageName = os!![0] as String?
            val accountType = os[1] as String

            val result = hashMapOf<Account, Int>()
            val accounts = accountService.getUserAccounts(userSpace.userId)
            accounts!!.apply {
                synchronized(lock) {
                    for (account in this.accounts) {
                        if (account.account.type == accountType) {
                            // findAccount looks up the same record again while the lock is held;
                            // an empty map is used when it yields nothing.
                            val found = findAccount(account.account)
                            val visibility = found?.visibility ?: hashMapOf()
                            val value = visibility[packageName]
                            if (value != null) {
                                result[account.account] = value
                            }
                        }
                    }
                }
            }
            return result
        }
    }

    @ProxyMethod("registerAccountListener")
    class RegisterAccountListener : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance

            val accountTypes = os!![0] as Array<String?>?
            val opPackageName = os[1] as String?
            return 0
        }
    }

    @ProxyMethod("unregisterAccountListener")
    class UnregisterAccountListener : ProxyMethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: MethodResultHandler
        ): Any? {
            val accountService = AccountManagerService.instance

            val accountTypes = os!![0] as Array<String?>?
            val opPackageName = os[1] as String?
            return 0
        }
    }
}
