package com.zenvolix.lib.rule.common;

/**
 * Only its type differs; Gson builds it for entries in contentProviderRules.
 */
public class PackageContentProviderRule extends ComponentRule {
}
