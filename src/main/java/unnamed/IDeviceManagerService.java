/*
 * Binder interface for reading and setting per-user FDevice records and for switching a user's
 * device setting on or off. Stub decodes incoming transactions 1 to 4 in the service process and
 * calls the abstract methods. Proxy encodes the same calls on the client side and sends them
 * through the remote IBinder. Both sides must agree on the descriptor string, the transaction
 * codes and the argument order, because the parcels carry no field names. An FDevice travels as a
 * 1 or 0 presence flag, followed by the parcelable body only when the flag is 1.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zenvolix.lib.common.FDevice;

import lombok.SneakyThrows;

public interface IDeviceManagerService extends IInterface {
  void setDeviceEnabled(int userId, boolean enable) throws RemoteException;
  
  FDevice getDeviceById(int userId);
  
  FDevice getCurrentDevice() throws RemoteException;
  
  void setDevice(int userId, FDevice device);
  
  public static abstract class Stub extends Binder implements IDeviceManagerService {
    
    public Stub() {
      // Registering the descriptor lets queryLocalInterface return this object to callers in the
      // same process, so they skip parceling.
      attachInterface(this, "com.zenvolix.lib.system.server.device.IFDeviceManagerService");
    }
    
    @Override
    public IBinder asBinder() {
      return this;
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      int i;
      FDevice fDevice;
      boolean _result;
      String descriptor = "com.zenvolix.lib.system.server.device.IFDeviceManagerService";
      switch (code) {
        default:
          return super.onTransact(code, data, reply, flags);
        // A descriptor query is answered with the descriptor string alone, without
        // enforceInterface.
        case INTERFACE_TRANSACTION:
          reply.writeString(descriptor);
          return true;
        case 1:
          // enforceInterface rejects a parcel whose interface token does not match, before any
          // argument is read.
          data.enforceInterface(descriptor);
          i = data.readInt();
          // The boolean travels as an int, where nonzero means true, matching the 1 or 0 that
          // Proxy writes.
          _result = (data.readInt() != 0);
          setDeviceEnabled(i, _result);
          reply.writeNoException();
          return true;
        case 2:
          data.enforceInterface(descriptor);
          i = data.readInt();
          fDevice = getDeviceById(i);
          reply.writeNoException();
          // A null device is sent as a single 0, so Proxy.getDeviceById returns null.
          if (fDevice != null) {
            reply.writeInt(1);
            fDevice.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          } 
          return true;
        case 3:
          data.enforceInterface(descriptor);
          fDevice = getCurrentDevice();
          reply.writeNoException();
          reply.writeInt(1);
          fDevice.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          return true;
        case 4:
          // Code 4 leaves the switch, and the statements after it decode setDevice.
          break;
      } 
      data.enforceInterface(descriptor);
      i = data.readInt();
      // A 0 flag gives a null device, which is what Proxy.setDevice writes for null.
      FDevice _arg1 = data.readInt() != 0 ? FDevice.CREATOR.createFromParcel(data) : null;
      setDevice(i, _arg1);
      reply.writeNoException();
      return true;
    }
    
    public static class Proxy implements IDeviceManagerService {
      /**
       * Binder of the remote service; every call is sent through it.
       */
      public IBinder mRemote;
      
      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }
      
      @Override
      public void setDeviceEnabled(int userId, boolean enable) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.zenvolix.lib.system.server.device.IFDeviceManagerService");
          _data.writeInt(userId);
          _data.writeInt(enable ? 1 : 0);
          // Flags 0 make the call two-way, so transact waits for the reply that readException
          // inspects.
          this.mRemote.transact(1, _data, _reply, 0);
          // readException rethrows any exception the service wrote into the reply, before the
          // finally block recycles both parcels.
          _reply.readException();
          return;
        } finally {
          _reply.recycle();
          _data.recycle();
        } 
      }
      
      @SneakyThrows
      @Override
      public FDevice getDeviceById(int userId) {
        FDevice fDevice;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.zenvolix.lib.system.server.device.IFDeviceManagerService");
          _data.writeInt(userId);
          this.mRemote.transact(2, _data, _reply, 0);
          _reply.readException();
          // The presence flag must be read before the body, mirroring the order in which Stub
          // wrote them.
          if (_reply.readInt() != 0) {
            fDevice = FDevice.CREATOR.createFromParcel(_reply);
          } else {
            fDevice = null;
          } 
          return fDevice;
        } finally {
          _reply.recycle();
          _data.recycle();
        } 
      }
      
      @Override
      public FDevice getCurrentDevice() throws RemoteException {
        FDevice fDevice;
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.zenvolix.lib.system.server.device.IFDeviceManagerService");
          this.mRemote.transact(3, _data, _reply, 0);
          _reply.readException();
          if (_reply.readInt() != 0) {
            fDevice = FDevice.CREATOR.createFromParcel(_reply);
          } else {
            fDevice = null;
          } 
          return fDevice;
        } finally {
          _reply.recycle();
          _data.recycle();
        } 
      }
      
      @SneakyThrows
      @Override
      public void setDevice(int userId, FDevice device) {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("com.zenvolix.lib.system.server.device.IFDeviceManagerService");
          _data.writeInt(userId);
          if (device != null) {
            _data.writeInt(1);
            // The device is written as an argument, so flag 0 is used here, not the return-value
            // flag the Stub uses.
            device.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          } 
          this.mRemote.transact(4, _data, _reply, 0);
          _reply.readException();
          return;
        } finally {
          _reply.recycle();
          _data.recycle();
        } 
      }
    }
  }
}
