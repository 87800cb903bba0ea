package com.zenvolix.lib.rule.common;

/**
 * Only its type differs; Gson builds it for entries in PackageRule's broadcastRules.
 */
public class PackageBroadcastRule extends ComponentRule {
}
