/*
 * Receives the task-done model on success, or a bare failure signal.
 */
package com.bytedance.pangrowthsdk.proguard

internal interface TaskDoneCallback {
    fun onSuccess(model: RedDoneModel)
    fun onFailure()
}
