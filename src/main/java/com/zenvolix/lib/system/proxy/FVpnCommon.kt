package com.zenvolix.lib.system.proxy

/**
 * The VPN service's hooks (unnamed.VpnManagerProxy takes the nested @ProxyMethod classes of this
 * class through @ProxyTarget). It has none: every call goes to the real service through the
 * generated stub.
 */
class FVpnCommon
