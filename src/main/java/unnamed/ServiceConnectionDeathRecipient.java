/*
 * When the watched binder dies, drops the matching service connection from FIServiceConnection's
 * delegate map and unlinks itself so the binder no longer refers to it.
 */
package unnamed;

import android.app.IServiceConnection;
import android.os.IBinder;

import com.zenvolix.lib.system.proxy.FIServiceConnection;

public final class ServiceConnectionDeathRecipient implements IBinder.DeathRecipient {
  public final IServiceConnection connection;
  public final IBinder binder;

  public ServiceConnectionDeathRecipient(IServiceConnection connection, IBinder binder){
    this.connection = connection;
    this.binder = binder;
  }

  @Override
  public void binderDied(){
    FIServiceConnection.sServiceConnectDelegate.remove(this.connection);
    this.binder.unlinkToDeath(this, 0);
  }
}
