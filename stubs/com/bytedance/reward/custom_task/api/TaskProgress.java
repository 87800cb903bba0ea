package com.bytedance.reward.custom_task.api;

import java.util.List;

/**
 * Stand-in for the custom-task SDK's multi-time task progress. The unreceived rewards are the steps
 * reached whose reward is still to collect (canCompleteCount).
 */
public final class TaskProgress {
    public final boolean isCurrentTargetComplete;
    public final int stepValue;
    public final int currentTargetValue;
    public final int totalTargetValue;
    public final int totalStepCount;
    public final int completedCount;
    public final int canCompleteCount;
    public final int waitAchieveCount;
    public final int completedRewardAmount;
    public final String rewardType;
    public final List<TaskStep> detailTaskSteps;

    public TaskProgress(boolean isCurrentTargetComplete, int stepValue, int currentTargetValue,
                        int totalTargetValue, int totalStepCount, int completedCount, int canCompleteCount,
                        int waitAchieveCount, int completedRewardAmount, String rewardType,
                        List<TaskStep> detailTaskSteps) {
        this.isCurrentTargetComplete = isCurrentTargetComplete;
        this.stepValue = stepValue;
        this.currentTargetValue = currentTargetValue;
        this.totalTargetValue = totalTargetValue;
        this.totalStepCount = totalStepCount;
        this.completedCount = completedCount;
        this.canCompleteCount = canCompleteCount;
        this.waitAchieveCount = waitAchieveCount;
        this.completedRewardAmount = completedRewardAmount;
        this.rewardType = rewardType;
        this.detailTaskSteps = detailTaskSteps;
    }

    public int getRewardUnreceivedCount() {
        return canCompleteCount;
    }
}
