package unnamed;

import com.zenvolix.lib.system.proxy.FVpnCommon;

@ProxyFor(FVpnCommon.class)
@ServiceName("android.net.IVpnManager")
public final class VpnManagerProxy extends ProxyManager {

}
