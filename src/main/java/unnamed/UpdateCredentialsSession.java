/*
 * Runs one account-manager request that asks the authenticator to update an account's credentials,
 * optionally for an auth token type and with login options. run reads the authenticator field
 * inherited from AccountResponse and, when it is set, calls updateCredentials with this object as
 * the callback, so the answer returns through the base class's result handling.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;
import android.os.RemoteException;

import com.zenvolix.lib.system.server.accounts.FUserAccounts;

public final class UpdateCredentialsSession extends AccountManagerService.AccountResponse {
        public final IAccountManagerResponse response;
        public final Account account;
        public final String authTokenType;
        public final Bundle loginOptions;
        
        public UpdateCredentialsSession(AccountManagerService service
                ,FUserAccounts accounts
                ,IAccountManagerResponse response
                ,boolean stripAuthTokenFromResult
                ,Account account
                ,String authTokenType,Bundle loginOptions
                ,String callerPackage
                ,String callerPkg){

            // The service argument is not used by this constructor.
            super(accounts,response,callerPackage,stripAuthTokenFromResult,true,callerPkg,false,true);
            this.response = response;
            this.account = account;
            this.authTokenType = authTokenType;
            this.loginOptions = loginOptions;
        }
        
        
        
        @Override
        public String toDebugString(long now) {
            String base = super.toDebugString(now);
            if(this.loginOptions != null){
            // keySet makes the Bundle unparcel, so the toString below lists its entries rather
            // than just a parcelled size.
            this.loginOptions.keySet();
            }
            
            return base + ", updateCredentials" + ", " + this.account + ", authTokenType " + this.authTokenType + ", loginOptions " + this.loginOptions;
         
        }
        
        
        
        @Override
        public void run() throws RemoteException {
            IAccountAuthenticator authenticator = this.authenticator;
            // With no authenticator nothing is sent, and nothing is reported from here.
            if (authenticator != null ){
            authenticator.updateCredentials(this,this.account,this.authTokenType,this.loginOptions);
            }
        }
        
 

}
