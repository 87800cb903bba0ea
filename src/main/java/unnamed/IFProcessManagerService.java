/*
 * Defines a Binder interface for creating, finding, stopping and listing process records by
 * package, process name, user and pid, along with client attachment and debug output.
 * ProcessManagerStub unpacks each incoming transaction code into a call on the implementing
 * service and writes the result back. ProcessManagerProxy packs the same arguments in the same
 * order on the caller's side and reads the reply. Codes and argument order must match on both
 * sides, since parcels carry no field names. A nullable ProcessRecord travels as an int flag: 1
 * followed by the record, or 0 alone.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zenvolix.lib.common.ProcessRecord;

import java.util.List;

public interface IFProcessManagerService extends IInterface {
  ProcessRecord createProcess(String packageName, String processName, int userId, int uid, int pid);

  ProcessRecord findProcess(String packageName, String processName, int userId);

  void stopProcess(String packageName, String processName, int userId);

  ProcessRecord getProcessRecord(int pid);

  int getProcessState(int pid)
    throws RemoteException;

  List<ProcessRecord> getProcessList(String packageName, int userId)
    throws RemoteException;

  void killProcess(String packageName, int userId);

  String getDebugInfo();

  void clearProcesses();

  void removeProcess(String packageName);

  void attachClient(IBinder client)
    throws RemoteException;

  void detachClient(IBinder client)
    throws RemoteException;

  /**
   * Server-side base: subclasses implement the interface methods, and onTransact turns each
   * incoming parcel into one of those calls.
   */
  public abstract static class ProcessManagerStub extends Binder implements IFProcessManagerService {
    public static final int NO_TRANSACTION = 0;

    public ProcessManagerStub() {
       // Registering itself under the descriptor lets queryLocalInterface return this object to
       // callers in the same process instead of a proxy.
       attachInterface(this, "com.zenvolix.lib.system.server.IFProcessManagerService");
    }

    @Override
    public IBinder asBinder() {
       return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
       // Codes 1 to 12 match the proxy's transact calls; attachClient and detachClient use 4 and 5
       // even though they are declared last in the interface.
       switch(code) {
       case 1: {
          // Rejects a parcel whose interface token does not match the descriptor, before any
          // argument is read.
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          String packageName = data.readString();
          String processName = data.readString();
          int userId = data.readInt();
          int uid = data.readInt();
          int pid = data.readInt();
          ProcessRecord record = this.createProcess(packageName, processName, userId, uid, pid);
          // The exception header must come before the result so that the proxy's readException can
          // consume it first.
          reply.writeNoException();
          if(record != null) {
             // The 1 flag tells the proxy a record follows; the else branch sends only a 0 flag,
             // which the proxy turns into null.
             reply.writeInt(1);
             // PARCELABLE_WRITE_RETURN_VALUE tells the record's writeToParcel that it is being
             // written as a return value.
             record.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
             reply.writeInt(0);
          }

          return true;
       }
       case 2: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          String packageName = data.readString();
          String processName = data.readString();
          int userId = data.readInt();
          ProcessRecord record = this.findProcess(packageName, processName, userId);
          reply.writeNoException();
          if(record != null) {
             reply.writeInt(1);
             record.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
             reply.writeInt(0);
          }

          return true;
       }
       case 3: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          String packageName = data.readString();
          String processName = data.readString();
          int userId = data.readInt();
          this.stopProcess(packageName, processName, userId);
          reply.writeNoException();
          return true;
       }
       case 4: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          // readStrongBinder yields an IBinder that the service can transact with or watch for
          // death.
          IBinder client = data.readStrongBinder();
          this.attachClient(client);
          reply.writeNoException();
          return true;
       }
       case 5: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          IBinder client = data.readStrongBinder();
          this.detachClient(client);
          reply.writeNoException();
          return true;
       }
       case 6: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          int pid = data.readInt();
          ProcessRecord record = this.getProcessRecord(pid);
          reply.writeNoException();
          if(record != null) {
             reply.writeInt(1);
             record.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
             reply.writeInt(0);
          }

          return true;
       }
       case 7: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          int pid = data.readInt();
          int state = this.getProcessState(pid);
          reply.writeNoException();
          // The state goes back as a plain int with no presence flag, so getProcessState yields a
          // number rather than null.
          reply.writeInt(state);
          return true;
       }
       case 8: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          String packageName = data.readString();
          int userId = data.readInt();
          List processList = this.getProcessList(packageName, userId);
          reply.writeNoException();
          // writeTypedList writes a count and then each record behind a presence flag, matching
          // createTypedArrayList in the proxy; a null list is written as -1 and read back as null.
          reply.writeTypedList(processList);
          return true;
       }
       case 9: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          String packageName = data.readString();
          int userId = data.readInt();
          this.killProcess(packageName, userId);
          reply.writeNoException();
          return true;
       }
       case 10: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          String debugInfo = this.getDebugInfo();
          reply.writeNoException();
          reply.writeString(debugInfo);
          return true;
       }
       case 11:
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          this.clearProcesses();
          reply.writeNoException();
          return true;
       case 12: {
          data.enforceInterface("com.zenvolix.lib.system.server.IFProcessManagerService");
          String packageName = data.readString();
          this.removeProcess(packageName);
          reply.writeNoException();
          return true;
       }
       // Answers the framework's descriptor query with the same string the constructor registered.
       case INTERFACE_TRANSACTION:
          reply.writeString("com.zenvolix.lib.system.server.IFProcessManagerService");
          return true;
       default:
          // Other codes go to Binder's default handling, which returns false for codes it does not
          // know.
          return super.onTransact(code, data, reply, flags);
       }
    }

    /**
     * Caller-side implementation that forwards each method to the remote binder as one transaction
     * and decodes the reply.
     */
    public static class ProcessManagerProxy implements IFProcessManagerService {
       public IBinder remote;

       public ProcessManagerProxy(IBinder remote) {
          this.remote = remote;
       }

       @Override
       public IBinder asBinder() {
          return this.remote;
       }

       @Override
       public ProcessRecord createProcess(String packageName, String processName, int userId, int uid, int pid) {
         try{
           // Parcels come from a shared pool and must be recycled once each, which the finally
           // block does whether or not the call fails.
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             data.writeString(packageName);
             data.writeString(processName);
             data.writeInt(userId);
             data.writeInt(uid);
             data.writeInt(pid);
             // Flags 0 make this a blocking two-way call, so the reply is filled in before it is
             // read.
             if (!this.remote.transact(1, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             // Rethrows any exception the service side reported through its exception header,
             // before the result is read.
             reply.readException();
             // Reads the presence flag written by the stub and builds a record only when that flag
             // is nonzero.
             return reply.readInt() != 0 ? ProcessRecord.CREATOR.createFromParcel(reply) : null;
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           // Checked exceptions such as RemoteException leave this method unchanged, even though
           // its signature declares none.
           throw sneakyThrow(t);
         }
       }

       @Override
       public ProcessRecord findProcess(String packageName, String processName, int userId) {
         try{
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             data.writeString(packageName);
             data.writeString(processName);
             data.writeInt(userId);
             if (!this.remote.transact(2, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             reply.readException();
             return reply.readInt() != 0 ? ProcessRecord.CREATOR.createFromParcel(reply) : null;
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           throw sneakyThrow(t);
         }
       }

       @Override
       public void stopProcess(String packageName, String processName, int userId){
         try{
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             data.writeString(packageName);
             data.writeString(processName);
             data.writeInt(userId);
             if (!this.remote.transact(3, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             reply.readException();
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           throw sneakyThrow(t);
         }
       }

       @Override
       public ProcessRecord getProcessRecord(int pid){
         try{
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             // pid is the only argument, matching the single readInt in the stub's code 6 case.
             data.writeInt(pid);
             if (!this.remote.transact(6, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             reply.readException();
             return reply.readInt() != 0 ? ProcessRecord.CREATOR.createFromParcel(reply) : null;
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           throw sneakyThrow(t);
         }
       }

       @Override
       public int getProcessState(int pid) throws RemoteException {
         // This method declares RemoteException, so transact failures propagate directly without
         // the wrapping used elsewhere; the finally block still recycles both parcels.
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         try{
           data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
           data.writeInt(pid);
           if (!this.remote.transact(7, data, reply, 0)){
             int unused = NO_TRANSACTION;
           }
           reply.readException();
           return reply.readInt();
         }finally{
           reply.recycle();
           data.recycle();
         }
       }

       @Override
       public List<ProcessRecord> getProcessList(String packageName, int userId) throws RemoteException {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         try{
           data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
           data.writeString(packageName);
           data.writeInt(userId);
           if (!this.remote.transact(8, data, reply, 0)){
             int unused = NO_TRANSACTION;
           }
           reply.readException();
           // Rebuilds the list with ProcessRecord.CREATOR, reversing the stub's writeTypedList.
           return reply.createTypedArrayList(ProcessRecord.CREATOR);
         }finally{
           reply.recycle();
           data.recycle();
         }
       }

       @Override
       public void killProcess(String packageName, int userId){
         try{
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             data.writeString(packageName);
             data.writeInt(userId);
             if (!this.remote.transact(9, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             reply.readException();
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           throw sneakyThrow(t);
         }
       }

       @Override
       public String getDebugInfo(){
         try{
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             if (!this.remote.transact(10, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             reply.readException();
             // Reads the string the stub wrote after its exception header; a null debug string
             // comes back as null.
             return reply.readString();
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           throw sneakyThrow(t);
         }
       }

       @Override
       public void clearProcesses(){
         try{
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             // No arguments follow the token, and the stub's code 11 case reads nothing more.
             if (!this.remote.transact(11, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             reply.readException();
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           throw sneakyThrow(t);
         }
       }

       @Override
       public void removeProcess(String packageName){
         try{
           Parcel data = Parcel.obtain();
           Parcel reply = Parcel.obtain();
           try{
             data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
             data.writeString(packageName);
             if (!this.remote.transact(12, data, reply, 0)){
               int unused = NO_TRANSACTION;
             }
             reply.readException();
           }finally{
             reply.recycle();
             data.recycle();
           }
         }catch (Throwable t){
           throw sneakyThrow(t);
         }
       }

       @Override
       public void attachClient(IBinder client) throws RemoteException {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         try{
           data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
           // Writes the binder object itself, which the stub reads back with readStrongBinder.
           data.writeStrongBinder(client);
           if (!this.remote.transact(4, data, reply, 0)){
             int unused = NO_TRANSACTION;
           }
           reply.readException();
         }finally{
           reply.recycle();
           data.recycle();
         }
       }

       @Override
       public void detachClient(IBinder client) throws RemoteException {
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();

         try {
            data.writeInterfaceToken("com.zenvolix.lib.system.server.IFProcessManagerService");
            data.writeStrongBinder(client);
            if (!this.remote.transact(5, data, reply, 0)) {
               int unused = NO_TRANSACTION;
            }

            reply.readException();
         } finally {
            reply.recycle();
            data.recycle();
         }

       }

       // Rethrows checked exceptions such as RemoteException from methods that do not declare them
       private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
         throw (T) thrown;
       }
    }

  }

}
