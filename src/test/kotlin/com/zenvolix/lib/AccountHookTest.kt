package com.zenvolix.lib

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.IAccountManager
import android.accounts.IAccountManagerResponse
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import com.zenvolix.lib.common.pm.InstallOption
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowLog
import unnamed.ActivityManagerProvider
import unnamed.BinderStubBase
import unnamed.EngineUtils
import unnamed.PackageManagerService
import unnamed.ProcessManager

/** A cloned app's account calls through the hooked IAccountManager, in two box users. */
@RunWith(RobolectricTestRunner::class)
class AccountHookTest {
    private val type = "com.guest.account"
    private val alice = Account("alice", type)
    private val pkg = GuestApk.PACKAGE
    private lateinit var am: IAccountManager

    private class Recorder : IAccountManagerResponse.Stub() {
        var result: Bundle? = null
        var error: Pair<Int, String>? = null
        override fun onResult(value: Bundle) { result = value }
        override fun onError(errorCode: Int, errorMessage: String) { error = errorCode to errorMessage }
    }

    @Before
    fun engineStarted() {
        GuestApk.engineWithoutPackages()
        // Installs the guest in users 0 and 1, each with its own process: uid 10100+user and pid
        // 7000+user. asUser picks the caller by that pid.
        for (user in 0..1) {
            assertEquals(0, PackageManagerService.get().installPackageAsUser(GuestApk.apk.absolutePath, InstallOption(InstallOption.FLAG_STORAGE), user))
            ProcessManager.get().createProcess(pkg, pkg, user, 10100 + user, 7000 + user)
        }
        // The hooked account binder is taken from the service manager cache, so calls go through
        // the hook as a cloned app's would.
        val hooked = EngineUtils.mirrorServiceManager().sCache()[Context.ACCOUNT_SERVICE]
        assertTrue(hooked is BinderStubBase)
        am = IAccountManager.Stub.asInterface(hooked)
    }

    /** The cloned app in box user [user] is the caller. */
    private fun asUser(user: Int): IAccountManager = am.also { ShadowBinder.setCallingPid(7000 + user) }

    @Test
    fun accountsOfOneUserThroughTheHook() {
        val u0 = asUser(0)
        assertTrue(u0.addAccountExplicitly(alice, "pw", Bundle().apply { putString("server", "s1") }, pkg))
        // The user argument is 0 here. The box user comes from the calling pid, which is why user
        // 1 below sees nothing.
        assertArrayEquals(arrayOf(alice), u0.getAccountsAsUser(type, 0, pkg))
        assertEquals("pw", u0.getPassword(alice))
        u0.setUserData(alice, "k", "v")
        assertEquals("s1", u0.getUserData(alice, "server"))
        assertEquals("v", u0.getUserData(alice, "k"))
        assertTrue(u0.accountAuthenticated(alice))
        // An account not in this user is never authenticated.
        assertFalse(u0.accountAuthenticated(Account("nobody", type)))

        // Tokens and user data are kept apart.
        u0.setAuthToken(alice, "full", "t1")
        assertEquals("t1", u0.peekAuthToken(alice, "full"))
        assertNull(u0.getUserData(alice, "full"))
        assertNull(u0.peekAuthToken(alice, "k"))
        val token = Recorder()
        u0.getAuthToken(token, alice, "full", false, false, Bundle())
        assertEquals("t1", token.result!!.getString(AccountManager.KEY_AUTHTOKEN))
        // Invalidation finds the token by account type and token value.
        u0.invalidateAuthToken(type, "t1")
        assertNull(u0.peekAuthToken(alice, "full"))

        assertTrue(u0.setAccountVisibility(alice, "com.other", AccountManager.VISIBILITY_VISIBLE))
        assertEquals(AccountManager.VISIBILITY_VISIBLE, u0.getAccountVisibility(alice, "com.other"))
        assertEquals(mapOf("com.other" to AccountManager.VISIBILITY_VISIBLE), u0.getPackagesAndVisibilityForAccount(alice))

        val renamed = Recorder()
        // Renaming keeps the password. The account is renamed back so the rest of the test uses
        // alice.
        u0.renameAccount(renamed, alice, "bob")
        assertEquals("bob", renamed.result!!.getString(AccountManager.KEY_ACCOUNT_NAME))
        assertEquals("pw", u0.getPassword(Account("bob", type)))
        u0.renameAccount(renamed, Account("bob", type), "alice")

        // getAccounts() asks with a null type: the user's accounts of every type.
        val carol = Account("carol", "com.other.type")
        assertTrue(u0.addAccountExplicitly(carol, null, null, pkg))
        assertEquals(setOf(alice, carol), u0.getAccountsAsUser(null, 0, pkg).toSet())
        assertArrayEquals(arrayOf(alice), u0.getAccountsAsUser(type, 0, pkg))

        val u1 = asUser(1)
        // Box user 1 sees none of user 0's accounts and cannot remove them.
        assertEquals(0, u1.getAccountsAsUser(type, 0, pkg).size)
        assertNull(u1.getPassword(alice))
        assertFalse(u1.removeAccountExplicitly(alice))
        assertTrue(asUser(0).removeAccountExplicitly(alice))
        // The calling pid is still user 0's from the line above, so this reads user 0 after the
        // removal.
        assertEquals(0, am.getAccountsAsUser(type, 0, pkg).size)
    }

    @Test
    fun authenticatorTypesOfEachUser() {
        asUser(0).addAccountExplicitly(alice, null, null, pkg)
        asUser(0).addAccountExplicitly(Account("bob", type), null, null, pkg)
        // Once for two accounts of its type, and in a user that has no accounts.
        for (user in 0..1) assertEquals(listOf(type to pkg), asUser(user).getAuthenticatorTypes(user).map { it.type to it.packageName })
    }

    /**
     * Calls that need the guest's authenticator bind its service through the engine in the box user;
     * the guest's dex cannot load in its process here, so the caller's response gets the error.
     */
    @Test
    fun callsForTheAuthenticatorAnswerTheCaller() {
        val u0 = asUser(0)
        u0.addAccountExplicitly(alice, "pw", null, pkg)
        // Clears the logs so the check below sees only what these calls logged.
        ShadowLog.clear()
        val responses = List(5) { Recorder() }
        u0.addAccountAsUser(responses[0], type, null, null, false, Bundle(), 0)
        u0.confirmCredentialsAsUser(responses[1], alice, null, false, 0)
        u0.updateCredentials(responses[2], alice, "full", false, Bundle())
        // The copy to user 1 fails like the other calls, so user 1 gets no account.
        u0.copyAccountToUser(responses[3], alice, 0, 1)
        u0.getAuthToken(responses[4], alice, "full", false, false, Bundle())
        responses.forEach { assertEquals(AccountManager.ERROR_CODE_REMOTE_EXCEPTION to "bind failure", it.error) }
        assertEquals(0, asUser(1).getAccountsAsUser(type, 0, pkg).size)
        val logs = ShadowLog.getLogs().joinToString("\n") { it.msg }
        assertTrue(logs, logs.contains("Unable to instantiate service $pkg/$pkg.AuthService"))
        // A failed bind leaves no service record behind.
        assertNull(ActivityManagerProvider.provider().services.serviceRecords[ComponentName(pkg, "$pkg.AuthService")])
    }
}
