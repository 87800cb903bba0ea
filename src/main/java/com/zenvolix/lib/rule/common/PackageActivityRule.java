package com.zenvolix.lib.rule.common;

/**
 * Only its type differs; Gson builds it for entries in PackageRule's activityRules.
 */
public class PackageActivityRule extends ComponentRule {
}
