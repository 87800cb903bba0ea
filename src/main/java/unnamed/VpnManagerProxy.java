/*
 * Declares a ProxyManager subclass whose only content is its annotations, which name FVpnCommon
 * and the android.net.IVpnManager service.
 */
package unnamed;

import com.zenvolix.lib.system.proxy.FVpnCommon;

@ProxyTarget(FVpnCommon.class)
@HookedService("android.net.IVpnManager")
public final class VpnManagerProxy extends ProxyManager {

}
