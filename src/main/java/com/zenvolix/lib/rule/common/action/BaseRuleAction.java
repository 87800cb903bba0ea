package com.zenvolix.lib.rule.common.action;

/** What a component rule does with a matching component. */
public enum BaseRuleAction {
    /**
     * BLACK has value 1, not its ordinal 0, so compare with value().
     */
    BLACK(1);

    private final int value;

    BaseRuleAction(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
