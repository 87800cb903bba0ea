package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zenvolix.lib.common.FPermission;

/**
 * Binder interface of the permission service: per-user, per-package permission overrides.
 */
public interface IPermissionManagerService extends IInterface {

    void setPermission(int userId, String packageName, FPermission permission) throws RemoteException;

    FPermission getPermission(int userId, String packageName) throws RemoteException;

    int checkPermission(int userId, String packageName, String permName) throws RemoteException;

    /**
     * Server side: reads each call's arguments in the order its Proxy method writes them, so codes
     * 1 to 3 and the argument order must match on both sides.
     */
    abstract class Stub extends Binder implements IPermissionManagerService {
        static final String DESCRIPTOR = "com.zenvolix.lib.system.server.pm.IFPermissionManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is answered before enforceInterface, since that query carries
            // no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Rejects a parcel whose token is not DESCRIPTOR, so a call meant for another
            // interface is never read as this one.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    int userId = data.readInt();
                    String packageName = data.readString();
                    // A leading int says whether an FPermission follows: 0 stands for null, as
                    // Proxy.setPermission writes it.
                    FPermission permission = data.readInt() != 0 ? FPermission.CREATOR.createFromParcel(data) : null;
                    setPermission(userId, packageName, permission);
                    reply.writeNoException();
                    return true;
                case 2:
                    FPermission result = getPermission(data.readInt(), data.readString());
                    reply.writeNoException();
                    // The 1 marks a present result; Proxy.getPermission reads it before creating
                    // the FPermission.
                    reply.writeInt(1);
                    result.writeToParcel(reply, 0);
                    return true;
                case 3:
                    int state = checkPermission(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(state);
                    return true;
                default:
                    // Other codes go to Binder, which answers its standard transactions or returns
                    // false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each call writes the token and arguments, transacts with flags 0 (blocking
         * until the reply), and rethrows the service's exception through readException.
         */
        public static class Proxy implements IPermissionManagerService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setPermission(int userId, String packageName, FPermission permission) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeString(packageName);
                    if (permission != null) {
                        data.writeInt(1);
                        permission.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including a transact that
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public FPermission getPermission(int userId, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeString(packageName);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    // 0 means the service sent no permission, which is returned as null.
                    return reply.readInt() != 0 ? FPermission.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int checkPermission(int userId, String packageName, String permName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(userId);
                    data.writeString(packageName);
                    data.writeString(permName);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
