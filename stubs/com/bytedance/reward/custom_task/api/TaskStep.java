package com.bytedance.reward.custom_task.api;

/** Stand-in for the custom-task SDK's reward step of a task. */
public final class TaskStep {
    public final String desc;
    public final int stepValue;
    public final String rewardType;
    public final int rewardAmount;
    public final int rewardStatus;

    public TaskStep(String desc, int stepValue, String rewardType, int rewardAmount, int rewardStatus) {
        this.desc = desc;
        this.stepValue = stepValue;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
        this.rewardStatus = rewardStatus;
    }
}
