package com.zenvolix.lib.rule.common.action;

/** What a process rule does with a matching process. */
public enum ProcessRuleAction {
    /**
     * BLACK has value 1, not its ordinal 0, so compare with value().
     */
    BLACK(1);

    private final int value;

    ProcessRuleAction(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
