package com.bytedance.reward.custom_task.api;

/** Stand-in for the custom-task SDK's one-time task state: 0 to do, 1 done (reward to collect), 2 rewarded. */
public final class TaskStatus {
    public final int statusCode;

    public TaskStatus(int statusCode) {
        this.statusCode = statusCode;
    }
}
