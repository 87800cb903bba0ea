package unnamed;

import com.zenvolix.lib.system.binder.FInvocationHandler;

import java.lang.reflect.Method;

/** A hook of one service method: answers the call itself or hands it on through the callBack. */
public abstract class ProxyMethodHook {
    /**
     * args may be null for a call without arguments. The hook returns the answer itself or gets
     * one through callBack.
     */
    public abstract Object hook(FInvocationHandler.UserSpace userSpace, Method method, Object[] args,
                                MethodResultHandler callBack) throws Throwable;
}
