/*
 * Runs one account-manager request that asks an authenticator for the display label of an auth
 * token type, and returns only that label to the caller. run reads the authenticator field
 * inherited from AccountResponse and, when it is set, calls getAuthTokenLabel with this object as
 * the callback. The answer then arrives at onResult, which trims it before passing it up to the
 * base class.
 */
package unnamed;

import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;
import android.os.RemoteException;

import com.zenvolix.lib.system.server.accounts.FUserAccounts;

public final class AuthTokenLabelSession extends AccountManagerService.AccountResponse {
        public final IAccountManagerResponse response;
        public final String accountType;
        public final String authTokenType;
    
        public AuthTokenLabelSession(AccountManagerService service,FUserAccounts accounts,IAccountManagerResponse response,String accountType,String authTokenType){
            super(accounts,response,accountType,false,false,null, false,false,128);
            this.response = response;
            this.accountType = accountType;
            this.authTokenType = authTokenType;
        }
        
        
        @Override
        public String toDebugString(long now) {
            String base = super.toDebugString(now);
            return base + ", getAuthTokenLabel" + ", " + this.accountType + ", authTokenType " + this.authTokenType;
        }
        
        

        
        
        @Override
        public void run() throws RemoteException {
            IAccountAuthenticator authenticator = this.authenticator;
            // With no authenticator the request is skipped, and nothing is sent to the response
            // from here.
            if(authenticator != null ){
                authenticator.getAuthTokenLabel(this,this.authTokenType);
            }
            
        }
        
        
         
       // pass on only the token label from the authenticator's result
       @Override
       public void onResult(Bundle result)throws RemoteException{
            if(result != null){
                String label = result.getString("authTokenLabelKey");
                // A fresh Bundle holds only the label key, so any other keys the authenticator
                // returned are dropped, and a missing label is stored as null.
                Bundle filtered = new Bundle();
                filtered.putString("authTokenLabelKey",label);
            super.onResult(filtered);
            } else{
                // A null result goes up unchanged.
                super.onResult(result);
            }
        
        }
        
}
