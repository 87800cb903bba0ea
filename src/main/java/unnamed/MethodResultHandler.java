/*
 * Declares three ways to produce a value for an intercepted method call, each taking a UserSpace,
 * the Method and its arguments; only getResult may also throw InvalidReturnTypeException.
 */
package unnamed;

import android.os.RemoteException;

import com.zenvolix.lib.system.binder.FInvocationHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public interface MethodResultHandler {
    Object getResult(FInvocationHandler.UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException, InvalidReturnTypeException;

    Object getClientResult(FInvocationHandler.UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException;

    Object getResultAndReplace(FInvocationHandler.UserSpace userSpace, Method method, Object[] args) throws RemoteException, IllegalAccessException, InvocationTargetException;
}
