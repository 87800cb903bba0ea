package com.zenvolix.lib.rule.common;

import java.util.HashSet;
import java.util.Set;

/** A rules file: the rules of each package (read by Gson). */
public class FRule {
    /**
     * Gson runs the no-argument constructor, so a file without packageRules leaves an empty set,
     * not null.
     */
    private Set<PackageRule> packageRules = new HashSet<>();

    public Set<PackageRule> getPackageRules() {
        return packageRules;
    }
}
