/*
 * Asks an account's authenticator for the credentials needed to clone that account, and hands a
 * positive reply on to a CloneAccountCredentials step. run sends the request with this object as
 * the callback, so the authenticator's answer comes back through onResult. A bundle whose boolean
 * result is true starts the copy for the stored userId; any other answer goes to the base class's
 * handling. The service, response, account, target accounts and userId are kept only so onResult
 * can build that next step.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;
import android.os.RemoteException;

import com.zenvolix.lib.system.server.accounts.FUserAccounts;

public final class CloneAccountResponse extends AccountManagerService.AccountResponse {

    public final AccountManagerService service;
    public final IAccountManagerResponse response;
    public final Account account;
    public final FUserAccounts userAccounts;
    public final int userId;

    public CloneAccountResponse(
            AccountManagerService service,
            FUserAccounts accounts,
            IAccountManagerResponse response,
            Account account,
            FUserAccounts userAccounts,
            int userId,
            String accountType,
            String callingPackage
    ) {
        super(accounts, response, accountType, false, false, callingPackage, false, false, 128);

        this.service = service;
        this.response = response;
        this.account = account;
        this.userAccounts = userAccounts;
        this.userId = userId;
    }

    @Override
    public String toDebugString(long now) {
        // Adds the operation name and the account type to the base text, so this session can be
        // told apart in debug dumps.
        return super.toDebugString(now) + ", getAccountCredentialsForClone, " + account.type;
    }

    @Override
    public void run() throws RemoteException {
        IAccountAuthenticator authenticator = this.authenticator;
        // With no authenticator set on the base session, run sends nothing and no callback
        // follows.
        if (authenticator != null) {
            // Passing this as the callback routes the authenticator's answer back into onResult
            // below.
            authenticator.getAccountCredentialsForCloning(this, account);
        }
    }

    @Override
    public void onResult(Bundle bundle) throws RemoteException {
        // A missing KEY_BOOLEAN_RESULT counts as false, so a null bundle, a false result and a
        // missing flag all go to the base handler.
        if (bundle != null
                && bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false)) {
            // The returned bundle, the account's type and name, and the target userId are handed
            // on so the credentials can be applied in the other user's accounts.
            new CloneAccountCredentials(service, userAccounts, response, account, userId, bundle, account.type, account.name).execute();
        } else {
            super.onResult(bundle);
        }
    }
}
