package com.zenvolix.lib.rule.common;

/** A file path rule: the path, where it is redirected to, and the action. */
public class IORule {
    private String targetPath;
    private String redirectPath;
    /**
     * Holds an IORuleAction value: 1 hides the path, 2 sends it to redirectPath.
     */
    private int action;

    public String getTargetPath() {
        return targetPath;
    }

    public String getRedirectPath() {
        return redirectPath;
    }

    public int getAction() {
        return action;
    }
}
