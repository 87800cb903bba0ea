package com.bytedance.reward.custom_task.api;

/** Stand-in for the custom-task SDK's one-time task callback. */
public interface IOneTimeTaskCallback {
    void onSuccess(TaskStatus taskStatus);

    void onFailed(int errCode, String errMsg);
}
