/*
 * Marks a ProxyManager subclass as hooking android.app.IActivityClientController, with
 * FActivityCommon as its proxy target.
 */
package unnamed;

import com.zenvolix.lib.system.proxy.FActivityCommon;

@ProxyTarget(FActivityCommon.class)
@HookedService("android.app.IActivityClientController")
public final class ActivityClientControllerHook extends ProxyManager {
}
