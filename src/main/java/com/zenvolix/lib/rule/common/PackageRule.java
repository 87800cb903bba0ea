package com.zenvolix.lib.rule.common;

import java.util.HashSet;
import java.util.Set;

/**
 * The rules of one package, for its listed processes (all when none) and users (all when none).
 * The rule sets are Sets, so FRuleManager merges rules of the same package and process.
 */
public class PackageRule {
    private String packageName;
    /**
     * All sets start empty, so a key absent from the rules file gives an empty set rather than
     * null.
     */
    private Set<String> processNames = new HashSet<>();
    /**
     * Defaults to true, so a package entry without "enable" is active.
     */
    private boolean enable = true;
    /**
     * Holds every box user the rules apply to, despite the singular name.
     */
    private Set<Integer> userId = new HashSet<>();
    private Set<PackageActivityRule> activityRules = new HashSet<>();
    private Set<PackageServiceRule> serviceRules = new HashSet<>();
    private Set<PackageBroadcastRule> broadcastRules = new HashSet<>();
    private Set<PackageContentProviderRule> contentProviderRules = new HashSet<>();
    private Set<PackageProcessRule> processRules = new HashSet<>();
    private Set<IORule> ioRules = new HashSet<>();

    public String getPackageName() {
        return packageName;
    }

    public Set<String> getProcessNames() {
        return processNames;
    }

    public boolean isEnable() {
        return enable;
    }

    public Set<Integer> getUserId() {
        return userId;
    }

    public Set<PackageActivityRule> getActivityRules() {
        return activityRules;
    }

    public Set<PackageServiceRule> getServiceRules() {
        return serviceRules;
    }

    public Set<PackageBroadcastRule> getBroadcastRules() {
        return broadcastRules;
    }

    public Set<PackageContentProviderRule> getContentProviderRules() {
        return contentProviderRules;
    }

    public Set<PackageProcessRule> getProcessRules() {
        return processRules;
    }

    public Set<IORule> getIoRules() {
        return ioRules;
    }
}
