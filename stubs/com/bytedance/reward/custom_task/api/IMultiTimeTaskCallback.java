package com.bytedance.reward.custom_task.api;

/** Stand-in for the custom-task SDK's multi-time task callback. */
public interface IMultiTimeTaskCallback {
    void onSuccess(TaskProgress taskProgress);

    void onFailed(int errCode, String errMsg);
}
