/*
 * Defines a Binder interface for querying and removing users, with a service-side stub that
 * decodes transactions and a client-side proxy that encodes them. The proxy writes the interface
 * token and arguments into a Parcel, calls transact with a method code, then reads an exception
 * marker and the result. The stub's onTransact checks the token, reads arguments in the same
 * order, calls the implementation and writes the reply. Both sides must agree on the codes: 2
 * isUserActive, 3 getUserInfo, 4 getUserInfos, 5 getUsers and 6 removeUser. Code 1 has no proxy
 * method and reads the user map of UserManagerService directly.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.zenvolix.lib.common.user.FUserInfo;

import java.util.List;

public interface IUserManager extends IInterface {

    List<FUserInfo> getUsers() throws RemoteException;

    /**
     * Unlike getUsers, these methods declare no RemoteException, yet the proxy still lets one
     * escape through sneakyThrow.
     */
    void removeUser(int userId);

    List<FUserInfo> getUserInfos();

    FUserInfo getUserInfo(int userId);

    boolean isUserActive(int userId);

    /**
     * Base for the service-side object. Subclasses implement the interface methods, and this class
     * maps incoming transaction codes onto them.
     */
    public static abstract class UserManagerStub extends Binder implements IUserManager {
        public static final int defaultFlags = 0;
        /**
         * The proxy writes this token and enforceInterface checks it, so both ends must use
         * exactly the same string.
         */
        static final String DESCRIPTOR = "com.zenvolix.lib.system.server.user.IFUserManagerService";

        public UserManagerStub() {
            // Registers this object as the local implementation for DESCRIPTOR, so an in-process
            // query for that descriptor returns this object itself instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the standard Binder interface-query code, answered by
            // writing the descriptor back.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    // Casts this to UserManagerService, so only that subclass can answer code 1;
                    // any other subclass fails here with ClassCastException.
                    case 1:
                        data.enforceInterface(DESCRIPTOR);
                        int userId = data.readInt();
                        // Reads the stored user directly from the service under its lock
                        UserManagerService service = (UserManagerService) this;
                        FUserInfo _result;
                        synchronized (service.lock) {
                            _result = service.users.get(userId);
                        }
                        reply.writeNoException();
                        // Writes 1 followed by the parcelable when a user exists, or just 0 when
                        // it is absent. Readers must check this flag before unparceling.
                        if (_result != null) {
                            reply.writeInt(1);
                            // This flag tells the object it is being written as a method return
                            // value.
                            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        boolean _result2 = isUserActive(data.readInt());
                        reply.writeNoException();
                        // A boolean travels as an int: true becomes 1 and false becomes 0. The
                        // proxy treats any nonzero value as true.
                        reply.writeInt(_result2 ? 1 : 0);
                        return true;
                    case 3:
                        data.enforceInterface(DESCRIPTOR);
                        FUserInfo _result3 = getUserInfo(data.readInt());
                        reply.writeNoException();
                        if (_result3 != null) {
                            reply.writeInt(1);
                            _result3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 4:
                        data.enforceInterface(DESCRIPTOR);
                        List<FUserInfo> _result4 = getUserInfos();
                        reply.writeNoException();
                        // writeTypedList writes the count and then each element, or -1 for a null
                        // list. The proxy's createTypedArrayList reads the same layout and returns
                        // null for -1.
                        reply.writeTypedList(_result4);
                        return true;
                    case 5:
                        data.enforceInterface(DESCRIPTOR);
                        List<FUserInfo> _result5 = getUsers();
                        reply.writeNoException();
                        reply.writeTypedList(_result5);
                        return true;
                    case 6:
                        data.enforceInterface(DESCRIPTOR);
                        // removeUser returns nothing, so the reply carries only the no-exception
                        // marker.
                        removeUser(data.readInt());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unrecognised codes go to Binder's default handling, which returns false
                        // for codes it does not know.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client side: wraps a remote IBinder and turns each interface call into a transact with
         * the matching code.
         */
        public static class UserManagerProxy implements IUserManager {
            public IBinder remote;

            public UserManagerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public List<FUserInfo> getUsers() throws RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, so neither
                // may be used after the method returns.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(UserManagerStub.DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call; it returns after the stub has
                    // filled the reply.
                    if (!this.remote.transact(5, _data, _reply, 0)) {
                        int ignored = UserManagerStub.defaultFlags;
                    }
                    // Rethrows any exception the stub reported. It must come before the result is
                    // read, mirroring writeNoException on the stub side.
                    _reply.readException();
                    return _reply.createTypedArrayList(FUserInfo.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeUser(int userId) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(UserManagerStub.DESCRIPTOR);
                        // The userId must follow the token, because the stub reads the values in
                        // that order.
                        _data.writeInt(userId);
                        if (!this.remote.transact(6, _data, _reply, 0)) {
                            int ignored = UserManagerStub.defaultFlags;
                        }
                        _reply.readException();
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    // Any Throwable, including a checked RemoteException, is rethrown unchanged
                    // even though removeUser declares none.
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public List<FUserInfo> getUserInfos() {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(UserManagerStub.DESCRIPTOR);
                        if (!this.remote.transact(4, _data, _reply, 0)) {
                            int ignored = UserManagerStub.defaultFlags;
                        }
                        _reply.readException();
                        return _reply.createTypedArrayList(FUserInfo.CREATOR);
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public FUserInfo getUserInfo(int userId) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(UserManagerStub.DESCRIPTOR);
                        _data.writeInt(userId);
                        if (!this.remote.transact(3, _data, _reply, 0)) {
                            int ignored = UserManagerStub.defaultFlags;
                        }
                        _reply.readException();
                        // This is the presence flag written by the stub: 0 yields null, and any
                        // other value is followed by a parcelled FUserInfo.
                        if (_reply.readInt() != 0) {
                            return FUserInfo.CREATOR.createFromParcel(_reply);
                        }
                        return null;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public boolean isUserActive(int userId) {
                try {
                    Parcel _data = Parcel.obtain();
                    Parcel _reply = Parcel.obtain();
                    try {
                        _data.writeInterfaceToken(UserManagerStub.DESCRIPTOR);
                        _data.writeInt(userId);
                        if (!this.remote.transact(2, _data, _reply, 0)) {
                            int ignored = UserManagerStub.defaultFlags;
                        }
                        _reply.readException();
                        return _reply.readInt() != 0;
                    } finally {
                        _reply.recycle();
                        _data.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions from transact without declaring them
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased at runtime, so the original throwable is thrown as it
                // is. The RuntimeException return type only lets callers write "throw
                // sneakyThrow(...)".
                throw (T) thrown;
            }
        }
    }
}
