package com.zenvolix.lib

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountAuthenticator
import android.accounts.IAccountAuthenticatorResponse
import android.accounts.IAccountManagerResponse
import android.os.Bundle
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AccountManagerResponse
import unnamed.AccountManagerService
import unnamed.AuthTokenEntry
import unnamed.CloneAccountCredentials
import unnamed.CloneAccountResponse
import unnamed.GetAuthTokenTask
import java.lang.reflect.Proxy

/** The engine's accounts per box user, saved and read back, and its calls to an authenticator. */
@RunWith(RobolectricTestRunner::class)
class AccountEngineTest {
    private val type = "com.guest.account"
    private val alice = Account("alice", type)
    private val bob = Account("bob", type)

    /**
     * Keeps only the latest result and the latest error, because each call overwrites the one
     * before.
     */
    private class Recorder : IAccountManagerResponse.Stub() {
        var result: Bundle? = null
        var error: Pair<Int, String>? = null
        override fun onResult(value: Bundle) { result = value }
        override fun onError(errorCode: Int, errorMessage: String) { error = errorCode to errorMessage }
    }

    /** The guest's authenticator code cannot run on the JVM: this one answers as the test says. */
    private fun authenticator(answer: (String, Array<Any?>) -> Boolean?): IAccountAuthenticator =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAccountAuthenticator::class.java)) { _, m, args ->
            answer(m.name, args ?: arrayOf())?.let { allowed ->
                (args!![0] as IAccountAuthenticatorResponse).onResult(Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, allowed) })
            }
            // Every method returns null, and answers go through the response in args[0]. A null
            // from answer sends no reply at all.
            null
        } as IAccountAuthenticator

    private fun svc() = AccountManagerService.instance

    @Before
    fun engineStarted() {
        GuestApk.engineWithoutPackages()
    }

    @Test
    fun accountsPerUserSavedAndReadBack() {
        val extras = Bundle().apply { putString("server", "s1") }
        // The last argument is the box user. The extras and the visibility map are saved with the
        // account.
        assertTrue(svc().addAccountExplicitly(alice, "pw", extras, mapOf(GuestApk.PACKAGE to AccountManager.VISIBILITY_VISIBLE), 0))
        // A second add of the same account in the same user returns false.
        assertFalse(svc().addAccountExplicitly(alice, "other", null, null, 0))
        // bob goes into user 1, and a null password is accepted.
        assertTrue(svc().addAccountExplicitly(bob, null, null, null, 1))
        // The token is put straight into the map, so only setPassword can be what empties it.
        svc().getUserAccounts(0).findAccount(alice)!!.authTokens["full"] = "token-1"
        svc().setPassword(alice, "pw2", 0)
        assertTrue(svc().updateVisibility(alice, "com.other", AccountManager.VISIBILITY_NOT_VISIBLE, svc().getUserAccounts(0)))

        // After the restart, everything below is read back from what was saved.
        FCore.get().restartCoreSystem()
        val users0 = svc().getUserAccounts(0)
        assertArrayEquals(arrayOf(alice), svc().filterAccounts(users0, type, svc().generateSessionId(), false))
        assertArrayEquals(arrayOf(bob), svc().filterAccounts(svc().getUserAccounts(1), type, svc().generateSessionId(), false))
        val saved = users0.findAccount(alice)!!
        assertEquals("pw2", saved.password)
        assertTrue("a new password drops the tokens", saved.authTokens.isEmpty())
        assertEquals("s1", saved.userData["server"])
        assertEquals(AccountManager.VISIBILITY_VISIBLE, svc().getVisibility(alice, GuestApk.PACKAGE, users0))
        assertEquals(AccountManager.VISIBILITY_NOT_VISIBLE, svc().getVisibility(alice, "com.other", users0))
        // Visibility is kept per user, so the same account in user 1 has none set.
        assertEquals(AccountManager.VISIBILITY_UNDEFINED, svc().getVisibility(alice, GuestApk.PACKAGE, svc().getUserAccounts(1)))

        // A custom-cache token for alice in user 0. Removing alice must drop it too.
        svc().tokenCaches.add(AuthTokenEntry(0, alice, GuestApk.PACKAGE, "full", "custom", Long.MAX_VALUE))
        // alice is not in user 1, so nothing is removed there.
        assertFalse(svc().removeAccount(svc().getUserAccounts(1), alice))
        assertTrue(svc().removeAccount(users0, alice))
        assertTrue(svc().tokenCaches.isEmpty())
        FCore.get().restartCoreSystem()
        assertNull(svc().getUserAccounts(0).findAccount(alice))
        // Removing from user 0 leaves user 1's bob in place.
        assertTrue(svc().getUserAccounts(1).findAccount(bob) != null)
    }

    @Test
    fun withoutAnAuthenticatorTheResponseGetsAnError() {
        svc().addAccountExplicitly(alice, "pw", null, null, 0)
        val response = Recorder()
        // Clones alice from user 0 to user 1. No authenticator service can be bound, so the
        // response gets the bind failure and user 1 gains nothing.
        CloneAccountResponse(svc(), svc().getUserAccounts(0), response, alice, svc().getUserAccounts(1), 0, type, alice.name).execute()
        assertEquals(AccountManager.ERROR_CODE_REMOTE_EXCEPTION to "bind failure", response.error)
        assertTrue(svc().getUserAccounts(1).accounts.isEmpty())
    }

    @Test
    fun responsesPassAccountsAndErrorsOn() {
        val response = Recorder()
        // Results and errors pass to the caller's response unchanged.
        val callback = AccountManagerResponse(svc(), response, svc().generateSessionId(), 0)
        callback.onResult(Bundle().apply { putParcelableArray(AccountManager.KEY_ACCOUNTS, arrayOf(alice)) })
        assertArrayEquals(arrayOf(alice), response.result!!.getParcelableArray(AccountManager.KEY_ACCOUNTS))
        callback.onError(AccountManager.ERROR_CODE_CANCELED, "canceled")
        assertEquals(AccountManager.ERROR_CODE_CANCELED to "canceled", response.error)
    }

    @Test
    fun authenticatorAnswersFeaturesRemovalAndCloning() {
        svc().addAccountExplicitly(alice, "pw", null, null, 0)
        svc().addAccountExplicitly(bob, "pw", null, null, 0)
        val users0 = svc().getUserAccounts(0)

        val features = Recorder()
        svc().AccountTask(users0, features, type, arrayOf("f"), 0, svc().generateSessionId(), false).apply {
            // hasFeatures answers true only for bob (args[1] is the account), so alice is filtered
            // out.
            authenticator = authenticator { name, args -> if (name == "hasFeatures") (args[1] as Account) == bob else null }
            run()
        }
        assertArrayEquals(arrayOf(bob), features.result!!.getParcelableArray(AccountManager.KEY_ACCOUNTS))

        val removal = Recorder()
        svc().RemoveAccountTask(users0, removal, alice, false).apply {
            // Removal is allowed, so the task deletes alice from user 0.
            authenticator = authenticator { name, _ -> if (name == "getAccountRemovalAllowed") true else null }
            run()
        }
        assertTrue(removal.result!!.getBoolean(AccountManager.KEY_BOOLEAN_RESULT))
        assertNull(users0.findAccount(alice))

        val called = mutableListOf<String>()
        CloneAccountCredentials(svc(), svc().getUserAccounts(1), Recorder(), bob, 0, Bundle(), type, bob.name).apply {
            // Records every method called. Answering null sends no reply.
            authenticator = authenticator { name, _ -> called.add(name); null }
            run()
        }
        assertEquals(listOf("addAccountFromCredentials"), called)
    }

    @Test
    fun tokensFromTheAuthenticatorAreKeptInTheAccountOrTheCustomCache() {
        svc().addAccountExplicitly(alice, "pw", null, null, 1)
        val users1 = svc().getUserAccounts(1)
        // An expiry of Long.MAX_VALUE keeps the token from expiring during the test.
        val token = Bundle().apply { putString(AccountManager.KEY_AUTHTOKEN, "t1"); putLong("android.accounts.expiry", Long.MAX_VALUE) }
        val plain = Recorder()
        GetAuthTokenTask(svc(), users1, plain, false, Bundle(), alice, "full", false, false, GuestApk.PACKAGE, type, alice.name).onResult(Bundle(token))
        assertEquals("t1", plain.result!!.getString(AccountManager.KEY_AUTHTOKEN))
        // After the restart the token is still in the account, so it was saved with it.
        FCore.get().restartCoreSystem()
        assertEquals("t1", svc().getUserAccounts(1).findAccount(alice)!!.authTokens["full"])

        // This differs from the call above in token type and in the ninth argument, set to true.
        // The token then goes to tokenCaches, keyed by user, account, package and type, and not
        // into authTokens.
        GetAuthTokenTask(svc(), svc().getUserAccounts(1), Recorder(), false, Bundle(), alice, "custom", false, true, GuestApk.PACKAGE, type, alice.name).onResult(Bundle(token))
        assertEquals(listOf(AuthTokenEntry(1, alice, GuestApk.PACKAGE, "custom", "t1", Long.MAX_VALUE)), svc().tokenCaches)
        assertNull(svc().getUserAccounts(1).findAccount(alice)!!.authTokens["custom"])
    }
}
