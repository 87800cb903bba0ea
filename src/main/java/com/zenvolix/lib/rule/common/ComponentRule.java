package com.zenvolix.lib.rule.common;

/** A rule on one component, process or class name pattern: its name and action. */
public abstract class ComponentRule {
    /**
     * Gson sets these private fields directly, since there are no setters.
     */
    private String name;
    private int action;

    public String getName() {
        return name;
    }

    public int getAction() {
        return action;
    }
}
