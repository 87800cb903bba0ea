package com.zenvolix.lib.rule.common.action;

/** What an IO rule does with its target path: hide it, or send it to the redirect path. */
public enum IORuleAction {
    /**
     * The values are 1 and 2, not the ordinals 0 and 1, so compare with value().
     */
    BLACK(1), REDIRECT(2);

    private final int value;

    IORuleAction(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
